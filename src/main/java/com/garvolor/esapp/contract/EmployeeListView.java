package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Employee;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Both the page and the result message carry a success flag.
 */
public interface EmployeeListView extends BaseView {
    void showEmployeeListPage(boolean success, BaseListBean<Employee> list);

    void showEmployeeListResult(boolean success, String message);
}
