package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult2;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientTalentMajorInfoResult;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. The client list arrives as a BaseListBean of ClientInfo with a success flag.
 * Detail, notice, tip and failure each take only a message string.
 */
public interface ClientInfoView extends BaseView {
    void showClientList(boolean success, BaseListBean<ClientInfo> list);



    void showClientDetail(String message);

    void showClientActionResult(boolean success, String message);

    void showClientNotice(String message);

    void showClientTip(String message);

    /**
     * Company and talent certificates use separate result types, so each has its own method.
     */
    void showCompanyCertInfo(ClientCompanyCertInfoResult certInfo);
    void showTalentCertInfo(ClientTalentCertInfoResult certInfo);

    void showClientFailure(String message);

    void showClientTags(ClientTagResult2 tagResult);

    void showTalentMajorInfo(ClientTalentMajorInfoResult majorInfo);
}
