package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The live id and the coupon ids are both strings.
 */
public interface LiveCouponPickPresenter extends Presenter {
    void updateLiveCoupon(String liveId, String couponIds);

    void listCoupons(int page);
}
