package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface EmployeeKpiListPresenter extends Presenter {
    /**
     * 显示图表数据
     */
    void showChart(int year, int month, int day, int total, int chartName);

    /**
     * month and month2 are both ints, so keep them in the declared order.
     */
    void showChartDetail(int year, int month, int x, int y, int day, int month2);
}
