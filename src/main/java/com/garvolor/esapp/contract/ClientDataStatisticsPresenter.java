package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * loadDataStatisticsPage adds a page argument that loadDataStatistics does not take.
 */
public interface ClientDataStatisticsPresenter extends Presenter {
    void loadDataStatistics(String keyword, long startTime, long endTime, String order, int sort, int type);

    void loadDataStatisticsPage(String keyword, int page, long startTime, long endTime, String order, int sort, int type);

}
