package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Contract for the follow-up input: it loads the client, a follow-up and the KPI categories, and
 * adds or edits follow-up records. It extends Presenter rather than a view type, so implementers
 * must also supply every member Presenter declares.
 */
public interface ClientFollowInputPresenter extends Presenter {
    /**
     * 编辑跟进记录
     */
    void addInterviewNote(String clientId, String clientName, String company, int callType,
                          int duration, String callTime, long createTime, long updateTime,
                          String remark, int status, int page, String owner);

    /**
     * 加载跟进详情
     */
    void loadClientFollow(String hintText);

    /**
     * Loads the client by its user id.
     */
    void loadClientInfo(String s);

    /**
     * 新增拜访记录
     */
    void addVisitRecord(String id,String clientId,int subStatic, int status,
                          String createTime, long startTime,
                          String remark, int status2, int page, String phoneNumber, String callStartTime,
                          String callEndTime,String logStatus);

    /**
     * 加载KPI分类
     */
    void loadKpiCategories();
}
