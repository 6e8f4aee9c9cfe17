package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.EmployeeSeat;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. The seat list arrives as a BaseListBean without a success flag.
 */
public interface EmployeeSeatView extends View2 {
    void showEmployeeSeatList(BaseListBean<EmployeeSeat> baseListBean);

    void showEmployeeSeatMessage(String message);
}
