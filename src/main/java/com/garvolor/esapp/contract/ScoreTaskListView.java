package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ScoreTask;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. Tasks arrive paged with a success flag, and showScoreTaskStep takes text before
 * the int step.
 */
public interface ScoreTaskListView extends View2 {
    void showScoreTaskList(boolean success, BaseListBean<ScoreTask> list);

    void showScoreTaskStep(String text, int step);

    void showScoreTaskTip(String tip);

    void showScoreTaskResult(boolean success, String message);
}
