package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. receiveScoreBox takes the target points before the award points, both as plain ints.
 */
public interface ScoreTaskTabPresenter extends Presenter {
    void getScoreTaskTabs(int groupType);

    void receiveScoreBox(int targetPoints, int awardPoints);
}
