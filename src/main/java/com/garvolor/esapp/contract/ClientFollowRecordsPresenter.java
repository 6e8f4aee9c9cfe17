package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * The start and end dates are longs, while the customer id, keyword and industry id are Strings.
 */
public interface ClientFollowRecordsPresenter extends Presenter {

    /**
     * 获取客户跟进列表
     */
    void listClientFollows(int page, String customerId, String keyword, long startDate, long endDate, String industryId);

    // 获取客户标签
    void getClientTags();
}
