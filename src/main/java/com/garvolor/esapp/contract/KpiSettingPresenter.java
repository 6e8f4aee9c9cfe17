package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface KpiSettingPresenter extends Presenter {

    /**
     * 展示计数统计信息
     */
    void showCounterStat(int year, int month, int totalDays, int count);

    /**
     * month is an int here, while month2 is a String.
     */
    void showCounterDetail(int type, int year, int month, String category, String month2);

    void showCounterTotal(int totalStudents, int year, int month);

    void showCounterTip(int year, int month, int day, String weekTip);
}
