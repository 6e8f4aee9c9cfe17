/*
 * View callbacks for an employee follow result bean or an error status, both led by a boolean
 * flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.EmployeeFollowResult;
import com.alsabex.base.view.BaseView;

public interface EmployeeFollowView extends BaseView {
    void showEmployeeFollow(boolean refresh, EmployeeFollowResult staticResult);
    void showEmployeeFollowError(boolean refresh, String errorStatus);
}
