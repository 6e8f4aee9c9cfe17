/*
 * Drives a coupon screen with two independent requests: paging through coupons, and saving which
 * coupons are attached to a live session. Listing reports each page's data or failure together
 * with a first-page flag. The update returns no data and, once accepted, asks the view to refresh
 * its list. Both requests share the replaceable view field, read through getView when each reply
 * arrives.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LiveCouponPickPresenter;
import com.garvolor.esapp.contract.CouponView;
import com.garvolor.esapp.mvp.model.bean.Coupon;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class CouponPresenter extends BasePresenter<CouponView> implements LiveCouponPickPresenter {
    private CouponView view;

    public CouponPresenter(CouponView couponView) {
        super(couponView);
        this.view = couponView;
    }

    public CouponView getView() {
        return this.view;
    }

    @Override
    public void setView(CouponView couponView) {
        this.view = couponView;
    }

    @Override
    public void listCoupons(final int page) {
        // Each page holds ten coupons. page is final so both callbacks can compute the first-page
        // flag from it.
        ApiClient.Companion.getInstance().getService().listCoupons(page, 10, new ApiCallback<BaseListResult<Coupon>>() {
            @Override
            public void onSucceed(BaseListResult<Coupon> result) {
                CouponView view = CouponPresenter.this.getView();
                if (view != null) {
                    // Only page 1 yields true; page 3, for example, yields false, and the same
                    // flag goes with a failure in onFail.
                    boolean firstPage = true;
                    if (page != 1) {
                        firstPage = false;
                    }
                    view.showCouponList(firstPage, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                CouponView view = CouponPresenter.this.getView();
                if (view != null) {
                    boolean firstPage = true;
                    if (page != 1) {
                        firstPage = false;
                    }
                    view.showCouponResult(firstPage, notice);
                }
            }
        });
    }

    @Override
    public void updateLiveCoupon(String liveId, String couponIds) {
        // couponIds goes to the service as one string, so combining several ids is up to the
        // caller. The success payload is ignored.
        ApiClient.Companion.getInstance().getService().updateLiveCoupon(liveId, couponIds, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                CouponView view = CouponPresenter.this.getView();
                if (view != null) {
                    // No data comes back, so after a successful update the view is only told to
                    // refresh its coupon list.
                    view.refreshCouponList();
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                CouponView view = CouponPresenter.this.getView();
                if (view != null) {
                    view.showCouponMessage(notice);
                }
            }
        });
    }
}
