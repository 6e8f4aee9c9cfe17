package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Both calls pass startTime and endTime as longs with the seat ids, status and call time type.
 */
public interface DialingCallStatisticsPresenter extends Presenter {
    // 获取拨号通话统计
    void getDialingCallStatistics(long startTime, long endTime, String userIds, int status, int callTimeType);

    // 获取拨号记录列表
    void listDialingRecords(int page, long startTime, long endTime, String userIds, int status, int callTimeType);
}
