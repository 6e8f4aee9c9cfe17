package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Only the int page is passed.
 */
public interface LiveSchoolListPresenter extends Presenter {
    /**
     * 获取直播学院列表
     */
    void listLiveSchools(int page);
}
