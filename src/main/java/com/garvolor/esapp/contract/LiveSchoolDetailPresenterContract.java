package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * A single String callback, with no status or error variant.
 */
public interface LiveSchoolDetailPresenterContract extends Presenter {

    /**
     * 显示标签信息
     */
    void showTagMessage(String tagMessage);
}
