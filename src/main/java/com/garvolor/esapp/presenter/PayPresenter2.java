/*
 * Fetches pay parameters, the live-space packages and a payment's result through the shared
 * service, and reports each to a PayView. Each method is one request with one callback pair. On
 * success the data, or null when the result is null, goes to that request's own show method. On
 * failure notice goes to a separate message method per request: showPayMessage, showPayError or
 * showPayTip. The calls share no state beyond the view, which callbacks read through getView, so a
 * view cleared with setView receives nothing.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PayView;
import com.garvolor.esapp.contract.LiveSpacePayPresenter;
import com.garvolor.esapp.mvp.model.bean.LiveSpacePackageResult;
import com.garvolor.esapp.mvp.model.bean.PayResult;
import com.garvolor.esapp.mvp.model.bean.WxPayParams;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

/**
 * description: 支付presenter实现类
 */
public final class PayPresenter2 extends BasePresenter<PayView> implements LiveSpacePayPresenter {

    /**
     * Set by the constructor and by setView only; setView does not call the superclass.
     */
    private PayView view;

    public PayView getView() {
        return view;
    }

    @Override
    public void setView(PayView view) {
        this.view = view;
    }

    public PayPresenter2(PayView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void getWxPayParams(String system_recharge_id) {
        ApiClient.Companion.getInstance().getService().getWxPayParams(system_recharge_id,
                new ApiCallback<BaseObjResult<WxPayParams>>() {
                    @Override
                    public void onSucceed(BaseObjResult<WxPayParams> result) {
                        PayView view = getView();
                        if (view != null)
                            view.showWxPayParams(result != null ? result.getData() : null);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        PayView view = getView();
                        if (view != null)
                            view.showPayMessage(notice);
                    }
                }
        );
    }

    @Override
    public void getLiveSpacePackages() {
        ApiClient.Companion.getInstance().getService().getLiveSpacePackages(
                new ApiCallback<BaseObjResult<LiveSpacePackageResult>> () {
                    @Override
                    public void onSucceed(BaseObjResult<LiveSpacePackageResult> result) {
                        PayView view = getView();
                        if (view != null)
                            view.showLiveSpacePackage(result != null ? result.getData() : null);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        PayView view = getView();
                        if (view != null)
                            view.showPayError(notice);
                    }
                }
        );
    }

    @Override
    public void getPayResult(String pay_id) {
        ApiClient.Companion.getInstance().getService().getPayResult(pay_id,
                new ApiCallback<BaseObjResult<PayResult>>() {
                    @Override
                    public void onSucceed(BaseObjResult<PayResult> result) {
                        PayView view = getView();
                        if (view != null)
                            view.showPayOutcome(result != null ? result.getData() : null);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        PayView view = getView();
                        if (view != null)
                            view.showPayTip(notice);
                    }
                }
        );
    }

}
