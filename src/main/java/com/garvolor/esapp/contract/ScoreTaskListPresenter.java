package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. listScoreTasks takes three ints: group type, task type, then page.
 */
public interface ScoreTaskListPresenter extends Presenter {
    void listScoreTasks(int groupType, int taskType, int page);

    void receiveScoreTask(String taskId, int position);
}
