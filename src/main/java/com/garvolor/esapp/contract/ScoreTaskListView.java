package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ScoreTask;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Tasks arrive paged with a success flag, and showScoreTaskStep takes text before
 * the int step.
 */
public interface ScoreTaskListView extends BaseView {
    void showScoreTaskList(boolean success, BaseListBean<ScoreTask> list);

    void showScoreTaskStep(String text, int step);

    void showScoreTaskTip(String tip);

    void showScoreTaskResult(boolean success, String message);
}
