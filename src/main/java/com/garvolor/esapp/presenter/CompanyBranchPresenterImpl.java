/*
 * Loads a list of company branches from the API service and passes it to the current view.
 * loadCompanyBranches picks one of two service calls by its apiType argument, and both callbacks
 * handle the response the same way. The view is looked up through getView when a response arrives,
 * so clearing it with setView(null) before then turns the response into a no-op.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.CompanyBranchView;
import com.garvolor.esapp.contract.CompanyBranchPresenter;
import com.garvolor.esapp.mvp.model.bean.CompanyBranch;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class CompanyBranchPresenterImpl extends BasePresenter<CompanyBranchView> implements CompanyBranchPresenter {
    public CompanyBranchPresenterImpl(CompanyBranchView companyBranchView) {
        super(companyBranchView);
        this.view = companyBranchView;
    }

    public final CompanyBranchView getView() {
        return this.view;
    }

    @Override
    public void setView(CompanyBranchView companyBranchView) {
        // Replacing the view here also redirects any response still in flight, since the callbacks
        // read the field only when they run.
        this.view = companyBranchView;
    }

    @Override
    public void loadCompanyBranches(int apiType) {
        // Only apiType 1 selects listCompanyBranches. Any other value, including 0 or a negative,
        // uses listOrgBranches.
        if (apiType == 1) {
            ApiClient.Companion.getInstance().getService().listCompanyBranches(new ApiCallback<BaseListResult<CompanyBranch>>() {
                @Override
                public void onSucceed(BaseListResult<CompanyBranch> baseListResult) {
                    CompanyBranchView view = getView();
                    if (view != null) {
                        // A null result is passed on as null data; otherwise getData goes to the
                        // view without further unwrapping.
                        view.showCompanyBranches(baseListResult != null ? baseListResult.getData() : null);
                    }
                }

                @Override
                public void onFail(int errCode, String notice, String msg) {
                    CompanyBranchView view = getView();
                    if (view != null) {
                        // Only the notice text reaches the view; errCode and msg are dropped.
                        view.showCompanyBranchError(notice);
                    }
                }
            });
        } else {
            ApiClient.Companion.getInstance().getService().listOrgBranches(new ApiCallback<BaseListResult<CompanyBranch>>() {
                @Override
                public void onSucceed(BaseListResult<CompanyBranch> baseListResult) {
                    CompanyBranchView view = getView();
                    if (view != null) {
                        view.showCompanyBranches(baseListResult != null ? baseListResult.getData() : null);
                    }
                }
                @Override
                public void onFail(int errCode, String notice, String msg) {
                    CompanyBranchView view = getView();
                    if (view != null) {
                        // Same error path as the listCompanyBranches callback, so the view cannot
                        // tell which endpoint failed.
                        view.showCompanyBranchError(notice);
                    }
                }
            });
        }
    }

    private CompanyBranchView view;
}
