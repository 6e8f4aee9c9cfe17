/*
 * Fetches a page of promotion management items filtered by type and passes the list, or the
 * failure notice, to a PromoManageView. Unlike the other paged presenters, the caller chooses the
 * page size and no first-page flag is computed, so the view gets no indication of which page it
 * received.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PromoManageListPresenter;
import com.garvolor.esapp.contract.PromoManageView;
import com.garvolor.esapp.mvp.model.bean.PromoManageItem;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class PromoManagePresenter extends BasePresenter<PromoManageView> implements PromoManageListPresenter {
    private PromoManageView view;

    public PromoManagePresenter(PromoManageView promoManageView) {
        super(promoManageView);
        this.view = promoManageView;
    }

    public PromoManageView getView() {
        return this.view;
    }

    @Override
    public void setView(PromoManageView promoManageView) {
        this.view = promoManageView;
    }

    @Override
    public void listPromoManageItems(int type, int page, int pageSize) {
        // type, page and pageSize are forwarded unchanged, with no default or bounds applied here.
        ApiClient.Companion.getInstance().getService().listPromoManageItems(type, page, pageSize, new ApiCallback<BaseListResult<PromoManageItem>>() {
            @Override
            public void onSucceed(BaseListResult<PromoManageItem> result) {
                PromoManageView view = PromoManagePresenter.this.getView();
                if (view != null) {
                    // A null result becomes a null list, and the view gets no page number with it.
                    view.showPromoManageList(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                PromoManageView view = PromoManagePresenter.this.getView();
                if (view != null) {
                    view.showPromoManageMessage(notice);
                }
            }
        });
    }
}
