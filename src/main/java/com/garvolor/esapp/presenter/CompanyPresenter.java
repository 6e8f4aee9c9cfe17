/*
 * Loads the companies tied to an account id and passes the whole list result to a CompanyListView.
 * There is no paging: both the success call and the failure call pass true as their first flag,
 * the value paged presenters use for page 1. Only the notice of a failure reaches the view. The
 * view is read through getView at reply time, so a view replaced or cleared via setView gets the
 * reply, or nothing.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.CompanyListView;
import com.garvolor.esapp.contract.CompanyListPresenter;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Company P 层
 *
 */

public final class CompanyPresenter extends BasePresenter<com.garvolor.esapp.contract.CompanyListView> implements CompanyListPresenter {

    private com.garvolor.esapp.contract.CompanyListView view;

    public CompanyPresenter(com.garvolor.esapp.contract.CompanyListView companyListView) {
        super(companyListView);
        this.view = companyListView;
    }

    public CompanyListView getView() {
        return this.view;
    }

    @Override
    public void setView(com.garvolor.esapp.contract.CompanyListView companyListView) {
        this.view = companyListView;
    }

    @Override
    public void listCompanies(String account_id) {
        Intrinsics.checkNotNullParameter(account_id, "account_id");
        ApiClient.Companion.getInstance().getService().listCompanies(account_id, new ApiCallback<BaseListResult<Company>>() {
            @Override
            public void onSucceed(BaseListResult<Company> result) {
                CompanyListView companyListView = CompanyPresenter.this.getView();
                if(companyListView != null){
                    // The first flag is fixed at true. A null result passes null data while the
                    // flag stays true.
                    companyListView.showCompanies(true,result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                CompanyListView companyListView = CompanyPresenter.this.getView();
                if(companyListView != null){
                    // The failure path passes true as well, so the view handles every reply as a
                    // first load.
                    companyListView.showCompanyError(true,notice);
                }
            }
        });
    }
}
