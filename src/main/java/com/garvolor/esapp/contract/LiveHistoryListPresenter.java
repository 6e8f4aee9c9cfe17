package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The count is an int, and title and subtitle are strings.
 */
public interface LiveHistoryListPresenter extends Presenter {
    void showTitleCount(int count);

    void showTitleText(String title, String subtitle);
}
