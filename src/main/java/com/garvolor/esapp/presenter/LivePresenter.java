/*
 * Runs each live-session action as one service call keyed by live_id and reports the outcome to a
 * LivePlanView. The actions are sharing, starting, ending, cancelling and deleting a session, plus
 * loading its playback info or details. The presenter keeps no state besides the view and enforces
 * no order among calls, such as starting before closing. Each callback fetches the view through
 * getView when the response arrives and does nothing if it is null. Calls that return data pass
 * the payload, or null for a null result, while the Object-typed actions only signal success.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LivePlanPresenter;
import com.garvolor.esapp.contract.LivePlanView;
import com.garvolor.esapp.mvp.model.bean.LiveDetail;
import com.garvolor.esapp.mvp.model.bean.LivePlaybackInfo;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;

/**
 * 直播 Presenter
 */

public final class LivePresenter extends BasePresenter<LivePlanView> implements LivePlanPresenter {
    /**
     * Set by the constructor and by setView. Callbacks read it at response time, so a view swapped
     * in during a request gets that request's result.
     */
    private LivePlanView view;

    public LivePresenter(LivePlanView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void shareLive(@NotNull String live_id, @NotNull final String sharePlatform) {
        ApiClient.Companion.getInstance().getService().getLiveShare(live_id, new ApiCallback<BaseObjResult<LiveShare>>() {
            @Override
            public void onSucceed(BaseObjResult<LiveShare> result) {
                LivePlanView view = getView();
                if (view != null) view.showShare(result != null ? result.getData() : null, sharePlatform);
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                LivePlanView view = getView();
                if (view != null) view.showShareError(notice);
            }
        });
    }

    public LivePlanView getView() {
        return view;
    }

    @Override
    public void setView(LivePlanView view) {
        this.view = view;
    }

    @Override
    public void startLive(@NotNull String live_id) {
        // The response body is ignored and success is signalled with no arguments.
        ApiClient.Companion.getInstance().getService().startLive(live_id, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                LivePlanView view = getView();
                if (view != null) view.showLiveStarted();
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                LivePlanView view = getView();
                if (view != null) view.showStartError(notice);
            }
        });
    }

    @Override
    public void loadPlaybackInfo(@NotNull String live_id) {
        // On success the view gets the playback payload, or null when the result is null. Errors
        // go to showPlaybackError with only the notice.
        ApiClient.Companion.getInstance().getService().getLivePlaybackInfo(live_id, new ApiCallback<BaseObjResult<LivePlaybackInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<LivePlaybackInfo> result) {
                LivePlanView view = getView();
                if (view != null) view.showPlaybackInfo(result != null ? result.getData() : null);
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                LivePlanView view = getView();
                if (view != null) view.showPlaybackError(notice);
            }
        });

    }

    @Override
    public void closeLive(@NotNull String live_id) {
        // The request goes to endLive, and success is reported through showLiveClosed.
        ApiClient.Companion.getInstance().getService().endLive(live_id, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                LivePlanView view = getView();
                if (view != null) view.showLiveClosed();
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                LivePlanView view = getView();
                if (view != null) view.showCloseError(notice);
            }
        });
    }

    @Override
    public void loadLiveDetail(@NotNull String live_id) {
        // The detail payload, or null, goes to showLiveDetail. Failures use onLoadDetailError and
        // are kept apart from the action errors below.
        ApiClient.Companion.getInstance().getService().getLiveDetail(live_id, new ApiCallback<BaseObjResult<LiveDetail>>() {
            @Override
            public void onSucceed(BaseObjResult<LiveDetail> result) {
                LivePlanView view = getView();
                if (view != null) view.showLiveDetail(result != null ? result.getData() : null);
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                LivePlanView view = getView();
                if (view != null) view.onLoadDetailError(notice);
            }
        });

    }

    @Override
    public void cancelLive(@NotNull String live_id) {
        // Cancel and delete both report errors through onActionFail. The view gets the same method
        // for either action and only the notice text to tell them apart.
        ApiClient.Companion.getInstance().getService().cancelLive(live_id, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                LivePlanView view = getView();
                if (view != null) view.onCancelSuccess();
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                LivePlanView view = getView();
                if (view != null) view.onActionFail(notice);
            }
        });
    }

    @Override
    public void deleteLive(@NotNull String live_id) {
        // Success signals onDeleteSuccess with no data; the response body is unused.
        ApiClient.Companion.getInstance().getService().deleteLive(live_id, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                LivePlanView view = getView();
                if (view != null) view.onDeleteSuccess();
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                LivePlanView view = getView();
                if (view != null) view.onActionFail(notice);
            }
        });
    }
}
