package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * checkType, timeType and spaceType are adjacent ints. Keep the declared order.
 */
public interface LiveSpaceHistoryListPresenter extends Presenter {
    /**
     * 获取直播空间记录
     */
    void listLiveSpaceHistory(int page, String keyword, int checkType, int timeType, int spaceType);
}
