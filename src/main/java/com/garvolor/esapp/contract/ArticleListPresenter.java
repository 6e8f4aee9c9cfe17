package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Several callbacks take only int pairs, so argument order is the only guard against mixups.
 */
public interface ArticleListPresenter extends Presenter {

    /**
     * 显示统计信息
     */
    void showStatistics(String errInfo , int status, int day, String stat2, int cmd, int total);

    /**
     * Range, page and count all share the same (status, cmd) int signature.
     */
    void showStatisticsRange(int status,int cmd);

    void showStatisticsDetail(int id, String timestamp, int totalCount, String timeStamp, int status);

    void showStatisticsPage(int status, int cmd);

    void showStatisticsCount(int status,int cmd);
}
