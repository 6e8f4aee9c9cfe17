package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.EmployeeDialingResult;
import com.alsabex.base.view.View2;

/**
 * Result and error both lead with refresh.
 */
public interface EmployeeDialingView extends View2 {
    void showEmployeeDialing(boolean refresh, EmployeeDialingResult staticResult);
    void showEmployeeDialingError(boolean refresh, String errorState);
}
