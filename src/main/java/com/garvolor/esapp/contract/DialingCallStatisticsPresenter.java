package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Both calls pass startId and endId as longs with record and page totals.
 */
public interface DialingCallStatisticsPresenter extends Presenter {
    // 显示追踪记录的开始和结束时间
    void showTrackRecord(long startId, long endId, String trackRecordList, int totalRecords, int totalPages);

    // 显示特定的追踪记录信息
    void showTrackRecordDetail(int recordId, long startId, long endId, String trackRecordDetail, int totalRecords, int totalPages);
}
