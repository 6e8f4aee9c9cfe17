/*
 * View callbacks for an employee client result bean or an error state string, each with a leading
 * boolean flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.EmployeeClientResult;
import com.alsabex.base.view.BaseView;

public interface EmployeeClientView extends BaseView {
    void showEmployeeClients(boolean refresh, EmployeeClientResult staticResult);
    void showEmployeeClientError(boolean refresh, String errorState);
}
