/*
 * View callbacks for an employee dialing result bean or an error state, both with a leading
 * boolean flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.EmployeeDialingResult;
import com.alsabex.base.view.BaseView;

public interface EmployeeDialingView extends BaseView {
    void showEmployeeDialing(boolean refresh, EmployeeDialingResult staticResult);
    void showEmployeeDialingError(boolean refresh, String errorState);
}
