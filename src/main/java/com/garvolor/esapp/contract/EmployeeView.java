package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Employee;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. The employee list comes paged with a success flag, and the count as an int.
 */
public interface EmployeeView extends BaseView {
    void showEmployeeResult(boolean success, String message);

    void showEmployeeMessage(String message);

    void showEmployeeList(boolean success, BaseListBean<Employee> baseListBean);

    void showEmployeeCount(int count);
}
