/*
 * Presenter contract of seven live operations, each keyed by a String id; only shareLive adds a
 * user id.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface LivePlanPresenter extends Presenter {
    void loadLiveDetail(String id);
    void shareLive(String id, String userId);
    void startLive(String id);
    void closeLive(String id);
    void loadPlaybackInfo(String id);
    void cancelLive(String id);
    void deleteLive(String id);
}
