package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. showPageRange takes start before end, both as plain ints.
 */
public interface ScoreTaskTabPresenter extends Presenter {
    void showPageIndex(int index);

    void showPageRange(int start, int end);
}
