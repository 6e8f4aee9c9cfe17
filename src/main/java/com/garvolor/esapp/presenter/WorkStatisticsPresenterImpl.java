/*
 * Gathers the figures a WorkStatisticsView shows: company status, a monthly KPI list, permission
 * info, a time-range data overview and a general statistics summary. Each load method fires one
 * independent request through the shared ApiClient service and returns at once. Responses can
 * arrive in any order, and each callback looks up the current view only then, dropping the outcome
 * when it is null. Every request except the permission lookup reports failure through its own
 * error method with the server notice.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.WorkStatisticsPresenter;
import com.garvolor.esapp.contract.WorkStatisticsView;
import com.garvolor.esapp.mvp.model.bean.CompanyStatus;
import com.garvolor.esapp.mvp.model.bean.PermissionResult;
import com.garvolor.esapp.mvp.model.bean.WorkDataOverviewResult;
import com.garvolor.esapp.mvp.model.bean.WorkKpiResult;
import com.garvolor.esapp.mvp.model.bean.WorkStatisticsInfo;
import com.garvolor.esapp.api.ApiClient;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class WorkStatisticsPresenterImpl extends BasePresenter<WorkStatisticsView> implements WorkStatisticsPresenter {
    /**
     * The five callbacks each read this when their response arrives; setView redirects all pending
     * results at once.
     */
    private WorkStatisticsView view;
    
    public WorkStatisticsPresenterImpl(WorkStatisticsView view) {
        super(view);
        this.view = view;
    }
    
    public WorkStatisticsView getView() {
        return this.view;
    }
    
    @Override
    public void setView(WorkStatisticsView view) {
        this.view = view;
    }

    @Override
    public void loadCompanyStatus() {
        // Takes no arguments. The unwrapped CompanyStatus, or null when the result is null, goes
        // to showCompanyStatus.
        ApiClient.Companion.getInstance().getService().getCompanyStatus(new ApiCallback<BaseObjResult<CompanyStatus>>() {
            @Override
            public void onSucceed(BaseObjResult<CompanyStatus> result) {
                WorkStatisticsView it = WorkStatisticsPresenterImpl.this.getView();
                if (it != null) {
                    it.showCompanyStatus(result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                WorkStatisticsView it = WorkStatisticsPresenterImpl.this.getView();
                if (it != null) {
                    it.showStatusError(notice);
                }
            }
        });
    }

    @Override
    public void loadKpiList(int year, int month) {
        // year and month are passed through unchanged. Only the KPI list inside the result data is
        // shown. A null result or null data both give showKpiList(null), and the checks run in
        // that order to guard getKpi_list().
        ApiClient.Companion.getInstance().getService().getWorkKpi(year, month, new ApiCallback<BaseObjResult<WorkKpiResult>>() {
            @Override
            public void onSucceed(BaseObjResult<WorkKpiResult> result) {
                WorkStatisticsView it = WorkStatisticsPresenterImpl.this.getView();
                if (it != null) {
                    it.showKpiList(result == null || result.getData() == null ? null : result.getData().getKpi_list());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                WorkStatisticsView it = WorkStatisticsPresenterImpl.this.getView();
                if (it != null) {
                    it.showKpiError(notice);
                }
            }
        });
    }

    @Override
    public void loadPermissionInfo() {
        // A successful lookup hands the PermissionResult, or null for a null result, to
        // showPermission. Since the view gets no call on failure, code waiting for showPermission
        // may never hear back.
        ApiClient.Companion.getInstance().getService().getPermissions(new ApiCallback<BaseObjResult<PermissionResult>>() {
            @Override
            public void onSucceed(BaseObjResult<PermissionResult> result) {
                WorkStatisticsView it = WorkStatisticsPresenterImpl.this.getView();
                if (it != null) {
                    it.showPermission(result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                // Failures are not reported to the view
            }
        });
    }

    @Override
    public void loadWorkStatistics(long startTime, long endTime) {
        // Sends startTime and endTime to getWorkDataOverview as received, with no check that
        // startTime comes before endTime. The data goes to showOverview and failures to
        // showOverviewError.
        ApiClient.Companion.getInstance().getService().getWorkDataOverview(startTime, endTime, new ApiCallback<BaseObjResult<WorkDataOverviewResult>>() {
            @Override
            public void onSucceed(BaseObjResult<WorkDataOverviewResult> result) {
                WorkStatisticsView it = WorkStatisticsPresenterImpl.this.getView();
                if (it != null) {
                    it.showOverview(result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                WorkStatisticsView it = WorkStatisticsPresenterImpl.this.getView();
                if (it != null) {
                    it.showOverviewError(notice);
                }
            }
        });
    }

    @Override
    public void loadWorkDataOverview() {
        // Takes no range and calls getWorkStatistics. The WorkStatisticsInfo goes to
        // showStatistics, and a failure notice goes to showWorkError, which is separate from the
        // error path of the time-range overview.
        ApiClient.Companion.getInstance().getService().getWorkStatistics(new ApiCallback<BaseObjResult<WorkStatisticsInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<WorkStatisticsInfo> result) {
                WorkStatisticsView it = WorkStatisticsPresenterImpl.this.getView();
                if (it != null) {
                    it.showStatistics(result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                WorkStatisticsView it = WorkStatisticsPresenterImpl.this.getView();
                if (it != null) {
                    it.showWorkError(notice);
                }
            }
        });
    }
}
