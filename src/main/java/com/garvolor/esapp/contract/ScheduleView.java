package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * The empty case has its own callback. showSchedule carries a single item per call.
 */
public interface ScheduleView extends Presenter {
    /**
     * 显示日程列表为空
     */
    void showScheduleEmpty();

    /**
     * 显示日程详细信息
     */
    void showSchedule(int id, String content, String time);
}
