/*
 * View callbacks for paged Coupon results; the list callback and the error callback each carry a
 * refresh flag alongside their payload.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Coupon;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ArticleCouponPickView extends BaseView {
    void showCouponList(boolean refresh, BaseListBean<Coupon> coupons);
    void showCouponError(boolean refresh, String msg);
}
