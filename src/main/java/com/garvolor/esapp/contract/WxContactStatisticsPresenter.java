package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * WeCom contact statistics: the summary for a period and staff list, and the paged rank list.
 */
public interface WxContactStatisticsPresenter extends Presenter {
    void requestRankList(long startTime, long endTime, String centerUids, int sort);

    void requestRankPage(int page, long startTime, long endTime, String centerUids, int sort);
}
