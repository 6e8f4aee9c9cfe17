/*
 * Receives the wrapped RichTextBack result of a rich-text load in a single callback.
 */
package com.garvolor.esapp.utils;

import com.garvolor.esapp.mvp.model.bean.RichTextBack;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

public abstract interface RichTextCallback {
    public abstract void onRichTextLoaded(BaseObjResult<RichTextBack> response);
}
