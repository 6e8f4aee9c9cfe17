package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * startTime and endTime are longs. The contract does not require start to precede end.
 */
public interface EmployeeClientListPresenter extends Presenter {
    // 显示时间安排信息
    void showTimeline(int timelineId, String timeline, long startTime, long endTime);
}
