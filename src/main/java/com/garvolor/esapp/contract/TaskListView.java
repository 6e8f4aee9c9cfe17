package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * showEmpty takes no arguments, so the implementer alone decides what the empty state shows.
 */
public interface TaskListView extends Presenter {
    /**
     * 显示指定任务详情
     */
    void showTaskDetail(String taskId, String taskName);

    /**
     * 显示信息（空）
     */
    void showEmpty();

    /**
     * 显示标题信息
     */
    void showTaskTitle(String toolTip, String message);
}
