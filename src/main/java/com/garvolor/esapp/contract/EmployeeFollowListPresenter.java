package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * startTime and endTime are longs, while typeId and page are ints.
 */
public interface EmployeeFollowListPresenter extends Presenter {
    /**
     * 获取员工跟进结果
     */
    void getEmployeeFollowResult(int typeId, int page, String showUserId, long startTime, long endTime);
}
