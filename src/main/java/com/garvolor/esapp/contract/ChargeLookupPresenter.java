package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The coupon code string comes before its int type.
 */
public interface ChargeLookupPresenter extends Presenter {
    void getCharge(String couponCode, int type);
}
