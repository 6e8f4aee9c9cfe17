package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Only loadSellStatistics takes a page; loadSellRank shares the same time, user and type filters.
 */
public interface DialingSellPresenterContract extends Presenter {
    void loadSellStatistics(int page, long startTime,
                            long endTime, String userid, int type);

    void loadSellRank(long startTime,
                        long endTime,
                        String userid, int type);
}
