package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Coupon;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Coupons arrive paged with a success flag, and refreshCouponList takes no
 * arguments.
 */
public interface CouponView extends BaseView {
    void showCouponList(boolean success, BaseListBean<Coupon> baseListBean);

    void showCouponMessage(String message);

    void refreshCouponList();

    void showCouponResult(boolean success, String message);
}
