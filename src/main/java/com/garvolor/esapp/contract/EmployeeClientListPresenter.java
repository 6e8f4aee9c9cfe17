package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * startDate and endDate are longs. The contract does not require start to precede end.
 */
public interface EmployeeClientListPresenter extends Presenter {
    // 获取员工客户结果
    void getEmployeeClientResult(int page, String showUserId, long startDate, long endDate);
}
