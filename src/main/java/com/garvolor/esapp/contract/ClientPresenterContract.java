package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Every operation is keyed by a String parameter named orderId; loadCert also takes a type.
 */
public interface ClientPresenterContract extends Presenter {
    void loadClientInfo(String orderId);
    void loadTags(String orderId);
    void followClient(String orderId, String phone);
    void updateRemark(String orderId, String phone);
    void loadTrack(String orderId);
    void loadCert(String orderId, int type);
}
