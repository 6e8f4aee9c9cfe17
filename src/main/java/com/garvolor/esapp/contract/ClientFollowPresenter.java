/*
 * Presenter contract with one paged follow query filtered by user id, keyword and time range.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface ClientFollowPresenter extends Presenter {
    void loadFollowList(int page, String userid, String keyword, long startTime, long endTime);
}
