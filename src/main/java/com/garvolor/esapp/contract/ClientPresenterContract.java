package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Every operation is keyed by a String parameter named orderId; updateClientStatus also takes a type.
 */
public interface ClientPresenterContract extends Presenter {
    void loadClientInfo(String orderId);
    void deleteClient(String orderId);
    void loadClientCompanyCertInfo(String orderId, String phone);
    void loadClientTalentCertInfo(String orderId, String phone);
    void loadClientDetail(String orderId);
    void updateClientStatus(String orderId, int type);
}
