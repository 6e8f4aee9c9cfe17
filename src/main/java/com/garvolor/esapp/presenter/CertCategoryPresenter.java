/*
 * Requests the list of talent certificate categories from the shared API service and passes the
 * outcome to a CertCategoryView. On success the view gets the data list, and on failure it gets
 * the server notice. The view is held in a field that setView can replace or clear. Each callback
 * rereads that field through getView, so a view detached before the response arrives receives
 * nothing.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.CertCategoryListPresenter;
import com.garvolor.esapp.contract.CertCategoryView;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertCategory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class CertCategoryPresenter extends BasePresenter<CertCategoryView> implements CertCategoryListPresenter {
    /**
     * This is the class's own reference to the view, set by the constructor and by setView; the
     * callbacks read it when they run, not when the request starts.
     */
    private CertCategoryView view;

    public CertCategoryPresenter(CertCategoryView certCategoryView) {
        super(certCategoryView);
        this.view = certCategoryView;
    }

    public CertCategoryView getView() {
        return this.view;
    }

    @Override
    public void setView(CertCategoryView certCategoryView) {
        this.view = certCategoryView;
    }

    @Override
    public void loadCertCategories() {
        ApiClient.Companion.getInstance().getService().listTalentCertCategories(new ApiCallback<BaseListResult<ClientTalentCertCategory>>() {
            @Override
            public void onSucceed(BaseListResult<ClientTalentCertCategory> result) {
                CertCategoryView view = CertCategoryPresenter.this.getView();
                if (view != null) {
                    view.showCategories(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                CertCategoryView view = CertCategoryPresenter.this.getView();
                if (view != null) {
                    view.showError(notice);
                }
            }
        });
    }
}
