package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * startDate and endDate are longs. The contract does not enforce their order.
 */
public interface EmployeeDialingListPresenter extends Presenter {

    /**
     * 获取员工拨号结果
     */
    void getEmployeeDialingResult(int page, String showUserId, long startDate,long endDate);
}
