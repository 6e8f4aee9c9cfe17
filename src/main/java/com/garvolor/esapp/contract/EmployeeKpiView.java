package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.EmployeeKpi;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. A single EmployeeKpi and a paged list of them have separate methods.
 */
public interface EmployeeKpiView extends View2 {
    void showKpiMessage(String message);

    void showKpiResult(boolean success, String message);

    void showEmployeeKpi(EmployeeKpi kpi);

    void showEmployeeKpiList(boolean success, BaseListBean<EmployeeKpi> list);
}
