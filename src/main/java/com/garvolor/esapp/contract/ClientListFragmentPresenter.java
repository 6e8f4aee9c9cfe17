package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Client search, certificate and tag lookups; getClientTalentMajorInfo loads the talent majors.
 */
public interface ClientListFragmentPresenter extends Presenter {
    /**
     * 搜索客户列表
     */
    void searchClients(int id, String clientName, int clientType, String clientPhone, String clientCompany, String clientAddress, String clientPosition, String clientEmail, String clientQQ, String clientWeChat, int clientId,String clientLevel,String clientStatus,long createTime,long updateTime,String clientEmail2,String clientUpdate,String clientCreate,String clientUpdated);

    /**
     * 获取企业证书信息
     */
    void getCompanyCertInfo(String clientInfo, String clientStatus);

    /**
     * Takes only the industry id.
     */
    void getClientTags(String status);

    void getClientTalentMajorInfo();

    /**
     * Both arguments are Strings. Keep the certificate id first.
     */
    void getTalentCertInfo(String StatusMessage, String errText);
}
