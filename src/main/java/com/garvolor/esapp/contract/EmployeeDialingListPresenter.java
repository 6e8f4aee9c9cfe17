package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * createTime and updateTime are longs. The contract does not enforce their order.
 */
public interface EmployeeDialingListPresenter extends Presenter {

    /**
     * 展示范围选择状态信息
     */
    void showRange(int status, String name, long createTime,long updateTime);
}
