/*
 * View callbacks with five success results (WorkStatisticsInfo, a List of EmployeeKpi,
 * PermissionResult, CompanyStatus and WorkDataOverviewResult) and four String error callbacks for
 * overview, work, KPI and status.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.CompanyStatus;
import com.garvolor.esapp.mvp.model.bean.EmployeeKpi;
import com.garvolor.esapp.mvp.model.bean.PermissionResult;
import com.garvolor.esapp.mvp.model.bean.WorkDataOverviewResult;
import com.garvolor.esapp.mvp.model.bean.WorkStatisticsInfo;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface WorkStatisticsView extends BaseView {
    void showStatistics(WorkStatisticsInfo statisticsInfo);
    /**
     * The KPI list arrives as a plain List with no refresh flag, unlike the BaseListBean page
     * callbacks used by the other views.
     */
    void showKpiList(List<EmployeeKpi> kpiList);
    void showPermission(PermissionResult permission);
    void showCompanyStatus(CompanyStatus data);
    void showOverview(WorkDataOverviewResult data);
    void showOverviewError(String msg);
    void showWorkError(String msg);
    void showKpiError(String msg);
    void showStatusError(String msg);
}
