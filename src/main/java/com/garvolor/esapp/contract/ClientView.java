package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult;
import com.alsabex.base.view.View2;

/**
 * Each client operation has its own error callback; only remark saving has a success callback.
 */
public interface ClientView extends View2 {
    void showClientError(String msg);
    void showClientInfo(ClientInfo clientInfo);
    /**
     * Talent and company certificates arrive through separate callbacks but share showCertError.
     */
    void showTalentCert(ClientTalentCertInfoResult talentCertInfo);
    void showCompanyCert(ClientCompanyCertInfoResult companyCertInfo);
    void showCertError(String msg);
    void showTagError(String msg);
    void showRemarkSaved();
    void showTrackError(String msg);
    void showRemarkError(String msg);
    void showFollowError(String msg);
}
