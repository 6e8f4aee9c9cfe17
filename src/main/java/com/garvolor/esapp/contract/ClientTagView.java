package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientTagResult2;
import com.alsabex.base.view.View2;

/**
 * showTagsEmpty is its own argument-free callback, apart from error reporting.
 */
public interface ClientTagView extends View2 {
    void showTagResult(ClientTagResult2 tagResult);
    void showTagSaved(String tag);
    void showTagError(String msg);
    void showTagsEmpty();
}
