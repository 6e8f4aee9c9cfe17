package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * switchTab takes no argument, so callers cannot name the tab to switch to.
 */
public interface TabPresenter extends Presenter {
    void switchTab();
}
