/*
 * View callbacks for client certificate data: talent and company certificate results, talent
 * majors, a paged industry list, client info and a range of plain String messages.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientTalentMajorInfoResult;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ClientCertView extends BaseView {
    /**
     * Despite its name, this takes a boolean and a String state, not a list of certificates.
     */
    void showCertList(boolean refresh, String state);
    void showTalentCert(ClientTalentCertInfoResult result);
    void showIndustryList(boolean refresh, BaseListBean<Industry> industries);
    void showTalentMajor(ClientTalentMajorInfoResult result);
    void showCertError(String errorMsg);
    void showCertClientInfo(ClientInfo clientInfo);
    void showCertWarning(String warning);
    void showCertStatus(String status);
    void showCertMessage(String msg);
    void showCertResult(String certResult);
    void showCertNotice(String notice);
    void showCertTip(String certTip);
    /**
     * The only callback here without arguments, so it carries no result or message.
     */
    void hideCertLoading();
    void showCompanyCert(ClientCompanyCertInfoResult result);

}
