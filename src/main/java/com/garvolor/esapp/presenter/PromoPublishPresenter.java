/*
 * Loads a single promotion publish record by its id and hands it, or the server's failure notice,
 * to a PromoPublishDetailView. The view lives in a field that setView can replace. Each callback
 * rereads that field through getView, so a reply that arrives after the view was cleared is
 * dropped.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PromoPublishDetailPresenter;
import com.garvolor.esapp.contract.PromoPublishDetailView;
import com.garvolor.esapp.mvp.model.bean.PromoPublish;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class PromoPublishPresenter extends BasePresenter<PromoPublishDetailView> implements PromoPublishDetailPresenter {
    private PromoPublishDetailView view;

    public PromoPublishPresenter(PromoPublishDetailView promoPublishDetailView) {
        super(promoPublishDetailView);
        this.view = promoPublishDetailView;
    }

    public PromoPublishDetailView getView() {
        return this.view;
    }

    @Override
    public void setView(PromoPublishDetailView promoPublishDetailView) {
        this.view = promoPublishDetailView;
    }

    @Override
    public void loadPromoPublish(String id) {
        // The id is sent as given; an empty or null id is not checked here.
        ApiClient.Companion.getInstance().getService().getPromoPublish(id, new ApiCallback<BaseObjResult<PromoPublish>>() {
            @Override
            public void onSucceed(BaseObjResult<PromoPublish> result) {
                PromoPublishDetailView view = PromoPublishPresenter.this.getView();
                if (view != null) {
                    // When result is null, the view receives null instead of a PromoPublish.
                    view.showPromoPublish(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                PromoPublishDetailView view = PromoPublishPresenter.this.getView();
                if (view != null) {
                    view.showError(notice);
                }
            }
        });
    }
}
