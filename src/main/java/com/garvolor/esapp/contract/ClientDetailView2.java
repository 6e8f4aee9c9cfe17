/*
 * Declares the callbacks a client detail screen receives: certificate details, a paged client
 * list, a tag result and several plain strings for messages and status.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult2;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Company and talent certificates use separate result types, and the list arrives
 * paged with a success flag.
 */
public interface ClientDetailView2 extends BaseView {
    void showCompanyCertDetail(ClientCompanyCertInfoResult certInfo);

    void showClientActionResult(boolean success, String message);

    /**
     * The success flag comes before the BaseListBean page.
     */
    void showClientListResult(boolean success, BaseListBean<ClientInfo> list);

    void showClientHint(String message);

    void showClientWarning(String message);

    void showTalentCertDetail(ClientTalentCertInfoResult certInfo);

    void showClientMessageText(String message);

    void showClientStatusText(String status);

    void showClientTagList(ClientTagResult2 tagResult);

    /**
     * showClientStatus and showClientStatusText have the same String signature, so a call to the
     * wrong one still compiles.
     */
    void showClientStatus(String status);
}
