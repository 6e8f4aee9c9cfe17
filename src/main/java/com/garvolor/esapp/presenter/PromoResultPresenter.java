/*
 * Retrieves a promotion result summary and reports it to a PromoResultView, or shows the failure
 * notice when the request fails. Replies reach only the view currently stored in the field, which
 * setView can swap or clear while a request is pending.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PromoResultView;
import com.garvolor.esapp.contract.PromoTabPresenter;
import com.garvolor.esapp.mvp.model.bean.PromoResultInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

/**
 * Fetches promo result info with no arguments. Every getPromoResult call starts a new request.
 */
public final class PromoResultPresenter extends BasePresenter<PromoResultView> implements PromoTabPresenter {
    /**
     * Set by the constructor and replaced by setView; getView returns it to the callbacks.
     */
    private PromoResultView view;

    public PromoResultPresenter(PromoResultView promoResultView) {
        super(promoResultView);
        this.view = promoResultView;
    }

    public PromoResultView getView() {
        return this.view;
    }

    @Override
    public void setView(PromoResultView promoResultView) {
        this.view = promoResultView;
    }

    @Override
    public void getPromoResult() {
        ApiClient.Companion.getInstance().getService().getPromoResult(new ApiCallback<BaseObjResult<PromoResultInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<PromoResultInfo> result) {
                PromoResultView view = PromoResultPresenter.this.getView();
                if (view != null) {
                    // The data may be null, either from the service or because the whole result
                    // was null.
                    view.showPromoResult(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                PromoResultView view = PromoResultPresenter.this.getView();
                if (view != null) {
                    // Only the notice is shown; the code and msg arguments are dropped.
                    view.showPromoMessage(notice);
                }
            }
        });
    }
}
