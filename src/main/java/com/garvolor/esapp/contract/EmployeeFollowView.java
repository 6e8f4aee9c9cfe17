package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.EmployeeFollowResult;
import com.alsabex.base.view.View2;

/**
 * Result and error both lead with refresh.
 */
public interface EmployeeFollowView extends View2 {
    void showEmployeeFollow(boolean refresh, EmployeeFollowResult staticResult);
    void showEmployeeFollowError(boolean refresh, String errorStatus);
}
