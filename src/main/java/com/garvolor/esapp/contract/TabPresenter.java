package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * loadIndustries takes no argument; the industries it loads become the tabs.
 */
public interface TabPresenter extends Presenter {
    void loadIndustries();
}
