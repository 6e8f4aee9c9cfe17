package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.DocumentCenterResult;

/**
 * The documents of a class arrive in one result; failure carries only a message.
 */
public interface DocumentCenterView extends BaseView {
    void showDocuments(DocumentCenterResult result);

    void showError(String msg);
}
