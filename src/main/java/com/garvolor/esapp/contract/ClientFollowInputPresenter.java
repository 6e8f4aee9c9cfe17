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
    void editInterview(String interviewNotesId, String note, String imgs, int transactionStatus,
                          int interviewType, String customerContactsId, long interviewTime, long waitInterviewTime,
                          String waitContent, int isWait, int intentionalityStatus, String targetPara);

    /**
     * 加载跟进详情
     */
    void loadClientFollow(String id);

    /**
     * Loads the client by its user id.
     */
    void loadClientInfo(String userId);

    /**
     * 新增拜访记录
     */
    void insertInterview(String note,String imgs,int transactionStatus, int interviewType,
                          String customerContactsId, long waitInterviewTime,
                          String waitContent, int isWait, int intentionalityStatus, String lon, String lat,
                          String address,String targetPara);

    /**
     * 加载KPI分类
     */
    void loadKpiCategories();
}
