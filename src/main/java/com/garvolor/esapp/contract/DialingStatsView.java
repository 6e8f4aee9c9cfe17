package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.DialingCallStatisticsInfo;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Records arrive as a BaseListBean with a success flag, and statistics come as one
 * DialingCallStatisticsInfo.
 */
public interface DialingStatsView extends BaseView {
    void showDialingMessage(String message);

    void showDialingResult(boolean success, String message);

    void showCallStatistics(DialingCallStatisticsInfo statistics);

    void showDialingRecords(boolean success, BaseListBean<DialingRecord> list);
}
