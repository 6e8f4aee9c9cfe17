/*
 * Fetches pages of coupons for an ArticleCouponPickView through the shared ApiClient service, ten
 * per page. Each list or error notice goes back to whichever view is set when the callback runs.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.ArticleCouponPickPresenter;
import com.garvolor.esapp.contract.ArticleCouponPickView;
import com.garvolor.esapp.mvp.model.bean.Coupon;
import com.garvolor.esapp.api.ApiClient;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class CouponPresenterImpl extends BasePresenter<ArticleCouponPickView> implements ArticleCouponPickPresenter {
    /**
     * Callbacks read this through getView() at response time, so setView can redirect or clear a
     * pending result.
     */
    private ArticleCouponPickView view;
    
    public CouponPresenterImpl(ArticleCouponPickView view) {
        super(view);
        this.view = view;
    }
    
    public ArticleCouponPickView getView() {
        return this.view;
    }
    
    @Override
    public void setView(ArticleCouponPickView view) {
        this.view = view;
    }

    @Override
    public void loadCoupons(int page) {
        // page is used inside the anonymous callbacks, which works because it is never reassigned.
        // page == 1 marks a first load, so loadCoupons(1) gives showCouponList(true, ...) and
        // loadCoupons(2) gives showCouponList(false, ...).
        ApiClient.Companion.getInstance().getService().listCoupons(page, 10, new ApiCallback<BaseListResult<Coupon>>() {
            @Override
            public void onSucceed(BaseListResult<Coupon> result) {
                ArticleCouponPickView it = CouponPresenterImpl.this.getView();
                if (it != null) {
                    it.showCouponList(page == 1, result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ArticleCouponPickView it = CouponPresenterImpl.this.getView();
                if (it != null) {
                    it.showCouponError(page == 1, notice);
                }
            }
        });
    }
}
