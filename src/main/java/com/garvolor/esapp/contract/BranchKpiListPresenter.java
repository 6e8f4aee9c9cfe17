/*
 * Requests a branch KPI result for a given year, month and KPI id.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface BranchKpiListPresenter extends Presenter {

    /**
     * 获取分支KPI结果
     */
    void getBranchKpiResult(int year, int month, int kpiId);
}
