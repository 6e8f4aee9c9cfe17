package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The recharge id is passed as a String, not a numeric type.
 */
public interface LiveSpacePayPresenter extends Presenter {
    void getWxPayParams(String systemRechargeId);

    void getLiveSpacePackages();

    void getPayResult(String payId);
}
