package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Only loadDialingSellRank takes a page; loadDialingSellStatistics shares the same time, user and type filters.
 */
public interface DialingSellPresenterContract extends Presenter {
    void loadDialingSellRank(int page, long startTime,
                            long endTime, String userid, int type);

    void loadDialingSellStatistics(long startTime,
                        long endTime,
                        String userid, int type);
}
