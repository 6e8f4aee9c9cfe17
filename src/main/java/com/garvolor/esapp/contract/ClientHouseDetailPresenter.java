package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * House client detail: the detail and the house status, picking the client from the public pool and
 * moving it there with a reason code.
 */
public interface ClientHouseDetailPresenter extends Presenter {
    void loadDetail(String userId);

    void loadClientStatus(String type, String customerId);

    void claimClient(String userId);

    void abandonClient(String userId, int reason);
}
