package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * loadTabs takes no arguments, so the caller cannot choose which tabs load.
 */
public interface DialingTabPresenter extends Presenter {
    void loadTabs();
}
