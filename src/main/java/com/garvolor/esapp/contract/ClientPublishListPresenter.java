package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter rather than BaseView.
 */
public interface ClientPublishListPresenter extends Presenter {
    /**
     * Seventeen parameters, most of them strings, so a call with arguments
     * out of order still compiles.
     */
    void listPublicClients(int page, String keyword, int orderBy, String kp, String transactionStatus, String intentStatus, String isRenewal, String industryId, int industryTpl, String majorClassId, String majorId, long startTime, long endTime, String province, String city, String area, String certificateIds);

    void getClientTalentCertInfo(String customerPersonnelId, String customerId);

    void getClientCompanyCertInfo(String customerEnterpriseId, String customerId);

    void getClientTagTree(String industryId);

    void pickPublicClient(String id);
}
