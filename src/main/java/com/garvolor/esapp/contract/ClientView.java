package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult;
import com.alsabex.base.view.BaseView;

/**
 * Each client operation has its own error callback; deletion and the status update also report success.
 */
public interface ClientView extends BaseView {
    void onClientInfoFail(String msg);
    void showClientInfo(ClientInfo clientInfo);
    /**
     * Talent and company certificates arrive through separate callbacks, each with its own error callback.
     */
    void showClientTalentCertInfo(ClientTalentCertInfoResult talentCertInfo);
    void showClientCompanyCertInfo(ClientCompanyCertInfoResult companyCertInfo);
    void onClientCompanyCertInfoFail(String msg);
    void onClientTalentCertInfoFail(String msg);
    void onUpdateClientStatusSuccess();
    void onClientDeleted(String msg);
    void onUpdateClientStatusFail(String msg);
    void onDeleteClientFail(String msg);
}
