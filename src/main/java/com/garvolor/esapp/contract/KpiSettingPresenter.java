/*
 * Presenter contract for branch KPI settings, where every call is keyed by year, month and
 * organization id.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface KpiSettingPresenter extends Presenter {

    /**
     * 获取分支KPI设置列表
     */
    void listBranchKpiSettings(int year, int month, int organizationId, int page);

    /**
     * The branch and user KPI data are JSON Strings.
     */
    void assignKpi(int year, int month, int organizationId, String depKpiData, String userKpiData);

    void getBranchKpiSettingDetail(int year, int month, int organizationId);

    /**
     * Takes one kpiData String, whereas assignKpi takes the branch and user data separately.
     */
    void setBranchKpi(int year, int month, int organizationId, String kpiData);
}
