package com.garvolor.esapp.contract;

import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.Document;

/**
 * Pages and failures both carry a first-page flag.
 */
public interface DocumentView extends BaseView {
    void showDocuments(boolean refresh, BaseListBean<Document> documents);

    void showError(boolean refresh, String msg);
}
