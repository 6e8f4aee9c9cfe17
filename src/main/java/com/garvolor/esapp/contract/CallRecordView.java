package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Contract for call-record display. It extends Presenter rather than a view type, so implementers
 * must also supply every member Presenter declares.
 */
public interface CallRecordView extends Presenter {
    /**
     * 显示客户记录列表
     */
    void showClientRecord(String clientId, String clientName, String company, int callType,
                          int duration, String callTime, long createTime, long updateTime,
                          String remark, int status, int page, String owner);

    /**
     * 显示提示语
     */
    void showHint(String hintText);

    /**
     * Takes free text, like showHint. The contract does not say when to use which, so callers
     * choose the channel.
     */
    void showMessage(String s);

    /**
     * 显示指定id的详情
     */
    void showDetailRecord(String id,String clientId,int subStatic, int status,
                          String createTime, long startTime,
                          String remark, int status2, int page, String phoneNumber, String callStartTime,
                          String callEndTime,String logStatus);

    /**
     * 清除列表
     */
    void clearRecords();
}
