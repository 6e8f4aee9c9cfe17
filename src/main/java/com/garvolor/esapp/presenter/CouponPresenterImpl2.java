/*
 * Sends coupon requests to the remote service and routes each reply to a ChargeView: getCharge
 * looks up charge data for a coupon code at a given step, and writeOffCoupon asks the server to
 * write the coupon off. Both calls are asynchronous, and each callback reads the view field when
 * it fires. So a view replaced or cleared through setView after a request started decides who, if
 * anyone, hears the result.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ChargeView;
import com.garvolor.esapp.contract.ChargeDetailPresenter;
import com.garvolor.esapp.mvp.model.bean.Charge;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 领劵码Presenter实现类
 */
public final class CouponPresenterImpl2 extends BasePresenter<ChargeView> implements ChargeDetailPresenter {

    /**
     * Kept alongside whatever the base class holds; callbacks read this field at delivery time,
     * and null means results are dropped.
     */
    private ChargeView view;

    public CouponPresenterImpl2(ChargeView view) {
        super(view);
        this.view = view;
    }

    public ChargeView getView() {
        return view;
    }

    @Override
    public void setView(ChargeView chargeView) {
        this.view = chargeView;
    }

    @Override
    public void getCharge(@NotNull String coupon_code, int step) {
        ApiClient.Companion.getInstance().getService().getCharge(coupon_code, step, new ApiCallback<BaseObjResult<Charge>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<Charge> data) {
                if (view != null) {
                    // A missing response object and a response without data both reach the view as
                    // null.
                    view.showChargeResult(data == null ? null : data.getData());
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                if (view != null) {
                    view.showChargeError(notice);
                }
            }
        });
    }

    @Override
    public void writeOffCoupon(@NotNull String coupon_code) {
        ApiClient.Companion.getInstance().getService().writeOffCoupon(coupon_code, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<Object> data) {
                if (view != null) {
                    // The response body is ignored; success alone signals the write-off.
                    view.onCouponWrittenOff();
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                if (view != null) {
                    view.showChargeMessage(notice);
                }
            }
        });
    }

}
