package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.EmployeeKpi;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. A single EmployeeKpi and a paged list of them have separate methods.
 */
public interface EmployeeKpiView extends BaseView {
    void showKpiMessage(String message);

    void showKpiResult(boolean success, String message);

    void showEmployeeKpi(EmployeeKpi kpi);

    void showEmployeeKpiList(boolean success, BaseListBean<EmployeeKpi> list);
}
