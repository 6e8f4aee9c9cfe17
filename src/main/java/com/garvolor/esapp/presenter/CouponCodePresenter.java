/*
 * Looks up one charge record by coupon code and type and shows it on a ChargeStatusView. When the
 * lookup fails, the server notice is shown as a tip instead. The class keeps its own view field
 * that setView replaces, and the callbacks read that field at reply time.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ChargeStatusView;
import com.garvolor.esapp.contract.ChargeLookupPresenter;
import com.garvolor.esapp.mvp.model.bean.Charge;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class CouponCodePresenter extends BasePresenter<ChargeStatusView> implements ChargeLookupPresenter {
    private ChargeStatusView view;

    public CouponCodePresenter(ChargeStatusView chargeStatusView) {
        super(chargeStatusView);
        this.view = chargeStatusView;
    }

    public ChargeStatusView getView() {
        return this.view;
    }

    @Override
    public void setView(ChargeStatusView chargeStatusView) {
        this.view = chargeStatusView;
    }

    @Override
    public void getCharge(String couponCode, int type) {
        // The result here wraps a single Charge object rather than a list, and couponCode and type
        // are forwarded unchanged.
        ApiClient.Companion.getInstance().getService().getCharge(couponCode, type, new ApiCallback<BaseObjResult<Charge>>() {
            @Override
            public void onSucceed(BaseObjResult<Charge> result) {
                ChargeStatusView view = CouponCodePresenter.this.getView();
                if (view != null) {
                    // A null result reaches the view as a null Charge, so showChargeStatus must
                    // accept null.
                    view.showChargeStatus(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ChargeStatusView view = CouponCodePresenter.this.getView();
                if (view != null) {
                    view.showChargeTip(notice);
                }
            }
        });
    }
}
