package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * A single String article id.
 */
public interface LiveSchoolDetailPresenterContract extends Presenter {

    /**
     * 获取直播学院详情
     */
    void getLiveSchoolDetail(String articleId);
}
