package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ScoreTaskTabInfo;
import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. The task count is an int, and the tab info a ScoreTaskTabInfo.
 */
public interface ScoreTaskView extends BaseView {
    void showScoreTaskMessage(String message);

    void showScoreTaskError(String message);

    void showScoreTaskCount(int count);

    void showScoreTaskTab(ScoreTaskTabInfo info);
}
