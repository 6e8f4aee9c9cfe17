package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientTagResult2;
import com.alsabex.base.view.BaseView;

/**
 * onUnionTagUpdated is its own argument-free callback, apart from error reporting.
 */
public interface ClientTagView extends BaseView {
    void showClientTags(ClientTagResult2 tagResult);
    void showUnionTagUpdateError(String tag);
    void showClientTagsError(String msg);
    void onUnionTagUpdated();
}
