package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Takes no arguments; it loads the industry list.
 */
public interface IndustryListPresenter extends Presenter {
    /**
     * 加载行业列表
     */
    void listIndustries();
}
