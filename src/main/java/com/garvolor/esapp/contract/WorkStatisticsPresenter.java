/*
 * Presenter contract of five loads; only the statistics load takes a time range, and only the KPI
 * list takes a page and type.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface WorkStatisticsPresenter extends Presenter {
    void loadWorkStatistics(long startTime, long endTime);
    void loadKpiList(int page, int type);
    void loadPermissionInfo();
    void loadWorkDataOverview();
    void loadCompanyStatus();
}
