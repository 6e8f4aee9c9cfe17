package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * exportStatistics adds a page argument that loadStatistics does not take.
 */
public interface ClientDataStatisticsPresenter extends Presenter {
    void loadStatistics(String keyword, long startTime, long endTime, String order, int sort, int type);

    void exportStatistics(String keyword, int page, long startTime, long endTime, String order, int sort, int type);

}
