package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. showSelectionRange takes three ints: start, end, then selected.
 */
public interface ScoreTaskListPresenter extends Presenter {
    void showSelectionRange(int start, int end, int selected);

    void showSelection(String text, int position);
}
