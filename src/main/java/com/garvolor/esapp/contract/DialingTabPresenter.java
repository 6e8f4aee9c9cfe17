package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * loadIndustryList takes no arguments, so the caller cannot choose which tabs load.
 */
public interface DialingTabPresenter extends Presenter {
    void loadIndustryList();
}
