/*
 * Drives a branch KPI-setting screen with four requests through the ApiClient service: list the
 * settings, fetch a settings detail, save a branch KPI, and assign KPI data to departments and
 * users. Each request reports success and failure through its own pair of BranchKpiSettingView
 * methods. A new call therefore has to pick its matching view methods rather than reuse another
 * call's error handler. The view is read through getView when each reply arrives and is skipped
 * when null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.BranchKpiSettingView;
import com.garvolor.esapp.contract.KpiSettingPresenter;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingDetailResult;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * BranchKpiSetting P 层
 *
 */

public final class BranchKpiSettingPresenter extends BasePresenter<BranchKpiSettingView> implements KpiSettingPresenter {

    /**
     * Reply callbacks read this field at completion time, so a view swapped or cleared with
     * setView changes who receives pending replies.
     */
    private BranchKpiSettingView view;

    public BranchKpiSettingView getView() {
        return this.view;
    }

    @Override
    public void setView(BranchKpiSettingView branchKpiSettingView) {
        this.view = branchKpiSettingView;
    }

    public BranchKpiSettingPresenter(BranchKpiSettingView branchKpiSettingView) {
        super(branchKpiSettingView);
        this.view = branchKpiSettingView;
    }

    @Override
    public void listBranchKpiSettings(int days, int category, int role, int page) {
        // all entries are requested in a single page
        ApiClient.Companion.getInstance().getService().listBranchKpiSettings(days,category,role,page,Integer.MAX_VALUE, new ApiCallback<BaseListResult<BranchKpiSettingInfo>>() {
            @Override
            public void onSucceed(BaseListResult<BranchKpiSettingInfo> result) {
                BranchKpiSettingView view = BranchKpiSettingPresenter.this.getView();
                if(view != null){
                    // A null result passes null data; data itself is not checked here.
                    view.showBranchKpiSettingList(page==1,result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                BranchKpiSettingView view = BranchKpiSettingPresenter.this.getView();
                if(view != null){
                    // List failures go to showKpiSettingResult with the same page-1 flag, not to
                    // showKpiSettingError, which receives save failures.
                    view.showKpiSettingResult(page==1,notice);
                }
            }
        });
    }

    @Override
    public void assignKpi(int page, int days, int category, String dep_kpi_data, String user_kpi_data) {
        Intrinsics.checkNotNullParameter(dep_kpi_data, "dep_kpi_data");
        Intrinsics.checkNotNullParameter(user_kpi_data, "user_kpi_data");
        ApiClient.Companion.getInstance().getService().assignKpi(page, days, category, dep_kpi_data,user_kpi_data, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object>  result) {
                BranchKpiSettingView view = BranchKpiSettingPresenter.this.getView();
                if(view != null){
                    // Success carries no data back; the view is only told to refresh its setting
                    // list.
                    view.refreshKpiSettingList();
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                BranchKpiSettingView view = BranchKpiSettingPresenter.this.getView();
                if(view != null){
                    view.showKpiSettingTip(notice);
                }
            }
        });
    }

    @Override
    public void getBranchKpiSettingDetail(int days, int category, int page) {
        ApiClient.Companion.getInstance().getService().getBranchKpiSettingDetail(days,category,page, new ApiCallback<BaseObjResult<BranchKpiSettingDetailResult>>() {
            @Override
            public void onSucceed(BaseObjResult<BranchKpiSettingDetailResult> result) {
                BranchKpiSettingView view = BranchKpiSettingPresenter.this.getView();
                if(view != null){
                    view.showBranchKpiSettingDetail(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                BranchKpiSettingView view = BranchKpiSettingPresenter.this.getView();
                if(view != null){
                    // Detail failures go to showKpiSettingMessage, a different view method from
                    // those used for list, assign and save failures.
                    view.showKpiSettingMessage(notice);
                }
            }
        });
    }

    @Override
    public void setBranchKpi(int days, int category, int page, String text) {
        // The check names the value "kpi_data", so a null text is reported under that name in the
        // exception.
        Intrinsics.checkNotNullParameter(text, "kpi_data");
        ApiClient.Companion.getInstance().getService().setBranchKpi(days, category, page, text, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                BranchKpiSettingView view = BranchKpiSettingPresenter.this.getView();
                if(view != null){
                    // On success only the input is cleared; no reload is asked for here, unlike
                    // after assignKpi.
                    view.onBranchKpiSet();
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                BranchKpiSettingView view = BranchKpiSettingPresenter.this.getView();
                if(view != null){
                    // Save failures are the only path in this class that reaches
                    // showKpiSettingError.
                    view.showKpiSettingError(notice);
                }
            }
        });
    }
}
