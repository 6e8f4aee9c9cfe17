/*
 * View callbacks for one live plan: detail, share and playback results carry payloads, while start
 * and close success carry none and each has its own error callback.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveDetail;
import com.garvolor.esapp.mvp.model.bean.LivePlaybackInfo;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.alsabex.base.view.BaseView;

/**
 * Start, close, cancel and delete have data-free success callbacks; cancel and delete share
 * onActionFail.
 */
public interface LivePlanView extends BaseView {
    void showLiveDetail(LiveDetail detail);
    /**
     * Hands the userId back alongside the LiveShare, so the view receives both in one call.
     */
    void showShare(LiveShare share, String userId);
    void showLiveStarted();
    void showLiveClosed();
    void showPlaybackInfo(LivePlaybackInfo playbackInfo);
    void showStartError(String msg);
    void showCloseError(String msg);
    void onActionFail(String msg);
    void onCancelSuccess();
    void onDeleteSuccess();
    void onLoadDetailError(String msg);
    /**
     * Detail, playback and share failures each report through their own String-message callback.
     */
    void showPlaybackError(String msg);
    void showShareError(String msg);
}
