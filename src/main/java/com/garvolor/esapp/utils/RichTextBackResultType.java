/*
 * Gson type token that keeps the full generic type BaseObjResult<RichTextBack> available for
 * parsing.
 */
package com.garvolor.esapp.utils;

import com.garvolor.esapp.mvp.model.bean.RichTextBack;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

public final class RichTextBackResultType extends com.google.gson.reflect.TypeToken<BaseObjResult<RichTextBack>> {
    RichTextBackResultType() {
    }
}
