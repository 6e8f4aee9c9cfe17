package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. getCharge takes the coupon code before the int type.
 */
public interface ChargeDetailPresenter extends Presenter {
    void getCharge(String couponCode, int type);

    void writeOffCoupon(String couponCode);
}
