package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.EmployeeSeat;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. The seat list arrives as a BaseListBean without a success flag.
 */
public interface EmployeeSeatView extends BaseView {
    void showEmployeeSeatList(BaseListBean<EmployeeSeat> baseListBean);

    void showEmployeeSeatMessage(String message);
}
