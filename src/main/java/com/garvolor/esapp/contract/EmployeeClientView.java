package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.EmployeeClientResult;
import com.alsabex.base.view.View2;

/**
 * Result and error both take refresh first, so the two can be matched.
 */
public interface EmployeeClientView extends View2 {
    void showEmployeeClients(boolean refresh, EmployeeClientResult staticResult);
    void showEmployeeClientError(boolean refresh, String errorState);
}
