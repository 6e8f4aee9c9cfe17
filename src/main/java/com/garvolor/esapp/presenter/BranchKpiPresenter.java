/*
 * Fetches one branch KPI result for a period in days, a role and an indicator, and passes it to a
 * BranchKpiView. On success the data object goes over unwrapped, and on failure only the notice
 * reaches showBranchKpiError. Callbacks look the view up through getView at reply time and skip
 * the update when it is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.BranchKpiView;
import com.garvolor.esapp.contract.BranchKpiListPresenter;
import com.garvolor.esapp.mvp.model.bean.BranchKpiResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * BranchKpi P 层
 *
 */

public final class BranchKpiPresenter extends BasePresenter<com.garvolor.esapp.contract.BranchKpiView> implements BranchKpiListPresenter {

    /**
     * This field can be replaced through setView; a null here makes later replies update nothing.
     */
    private com.garvolor.esapp.contract.BranchKpiView view;

    public BranchKpiView getView() {
        return this.view;
    }

    @Override
    public void setView(BranchKpiView branchKpiView) {
        this.view = branchKpiView;
    }

    public BranchKpiPresenter(BranchKpiView branchKpiView) {
        super(branchKpiView);
        this.view = branchKpiView;
    }

    @Override
    public void getBranchKpiResult(int days, int role, int indicator) {
        ApiClient.Companion.getInstance().getService().getBranchKpiResult(days, role, indicator ,new ApiCallback<BaseObjResult<BranchKpiResult>>() {
            @Override
            public void onSucceed(BaseObjResult<BranchKpiResult> result) {
                BranchKpiView view = BranchKpiPresenter.this.getView();
                if(view != null){
                    // Only result is null-checked. Whatever getData returns, including null, goes
                    // to the view unchanged.
                    view.showBranchKpi(result != null ? result.getData() : null );
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                // A null notice or msg makes the Kotlin check throw before the view is touched.
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                BranchKpiView view = BranchKpiPresenter.this.getView();
                if(view != null){
                    view.showBranchKpiError(notice);
                }
            }
        });
    }
}
