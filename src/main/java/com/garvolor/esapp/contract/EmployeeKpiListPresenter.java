package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface EmployeeKpiListPresenter extends Presenter {
    /**
     * 获取员工KPI汇总
     */
    void getEmployeeKpi(int year, int month, int organizationId, int kpiId, int moduleType);

    /**
     * All six are ints, so keep them in the declared order.
     */
    void listEmployeeKpis(int year, int month, int organizationId, int kpiId, int page, int moduleType);
}
