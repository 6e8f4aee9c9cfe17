package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Client search, certificate and tag lookups; getClientTalentMajorInfo loads the talent majors.
 */
public interface ClientListFragmentPresenter extends Presenter {
    /**
     * 搜索客户列表
     */
    void searchClients(int page, String keyword, int type, String tags, String kp, String transactionStatus, String intentStatus, String isRenewal, String loseDay, String industryId, int matching,String majorClassId,String majorId,long startTime,long endTime,String province,String city,String area,String certificateIds);

    /**
     * 获取企业证书信息
     */
    void getCompanyCertInfo(String customerEnterpriseId, String customerId);

    /**
     * Takes only the industry id.
     */
    void getClientTags(String industryId);

    void getClientTalentMajorInfo();

    /**
     * Both arguments are Strings. Keep the certificate id first.
     */
    void getTalentCertInfo(String customerPersonnelId, String customerId);
}
