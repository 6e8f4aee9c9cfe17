package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveDetail;
import com.garvolor.esapp.mvp.model.bean.LivePlaybackInfo;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.alsabex.base.view.View2;

/**
 * Each live action has its own error callback; start and close also have data-free success
 * callbacks.
 */
public interface LivePlanView extends View2 {
    void showLiveDetail(LiveDetail detail);
    /**
     * The user id is passed back together with the share data.
     */
    void showShare(LiveShare share, String userId);
    void showLiveStarted();
    void showLiveClosed();
    void showPlaybackInfo(LivePlaybackInfo playbackInfo);
    void showStartError(String msg);
    void showCloseError(String msg);
    void showCancelError(String msg);
    void showPlaybackError(String msg);
    void showShareError(String msg);
}
