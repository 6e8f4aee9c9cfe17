/*
 * Looks up the result of one payment by its id and reports either the payment data or the failure
 * notice to the current PayResultView.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PayResultView;
import com.garvolor.esapp.contract.PayResultPresenter;
import com.garvolor.esapp.mvp.model.bean.PayResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * 类名：PayPresenter
 */
public final class PayPresenter extends BasePresenter<PayResultView> implements PayResultPresenter {

    /**
     * Both callbacks report to this view. It is set in the constructor and replaced only by
     * setView.
     */
    private PayResultView view;

    public PayPresenter(PayResultView view) {
        super(view);
        this.view = view;
    }

    public PayResultView getView() {
        return view;
    }

    @Override
    public void setView(PayResultView payResultView) {
        view = payResultView;
    }

    /**
     * 功能描述：加载支付结果
     * @param pay_id 支付id
     */
    @Override
    public void getPayResult(String pay_id) {
        // A null pay_id throws before the request. Otherwise the id goes to the service unchanged.
        Intrinsics.checkNotNullParameter(pay_id, "pay_id");
        ApiClient.Companion.getInstance().getService().getPayResult(pay_id, new ApiCallback<BaseObjResult<PayResult>>() {
            @Override
            public void onSucceed(BaseObjResult<PayResult> baseObjResult) {
                PayResultView view = getView();
                if (view != null) {
                    // The view gets the unwrapped PayResult, or null when the service passes a
                    // null wrapper, and must handle both.
                    view.showPayStatus(baseObjResult != null ? baseObjResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                // Looked up when the reply arrives, so a view removed with setView(null) receives
                // nothing.
                PayResultView view = getView();
                if (view != null) {
                    view.showPayResultMessage(notice);
                }
            }
        });

    }
}
