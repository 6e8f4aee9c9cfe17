/*
 * Runs the live room's server calls and reports each outcome to a LiveRoomView: loading the
 * running live's info, marking a product as being explained, fetching share data, ending or
 * deleting a live, and listing its goods. Every method fires one asynchronous request. Success
 * forwards the payload or triggers a view action such as refresh or close, and failure forwards
 * the server notice to a view method particular to that request. listLiveGoods alone consults
 * application state, choosing between two goods endpoints by the application's authority setting.
 * The view field is read when callbacks fire, so setView can redirect or silence pending results.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.LivePusherPresenter;
import com.garvolor.esapp.contract.LiveRoomView;
import com.garvolor.esapp.mvp.model.bean.LiveDoingInfo;
import com.garvolor.esapp.mvp.model.bean.LiveGoods;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 直播间Presenter实现类
 */
public final class LivePresenterImpl extends BasePresenter<LiveRoomView> implements LivePusherPresenter {

    /**
     * Holds the view that results go to; it is not final because setView may replace it, including
     * with null.
     */
    private LiveRoomView view;

    public LivePresenterImpl(LiveRoomView view) {
        super(view);
        this.view = view;
    }

    public LiveRoomView getView() {
        return view;
    }

    @Override
    public void setView(LiveRoomView liveRoomView) {
        this.view = liveRoomView;
    }
    
    @Override
    public void getLiveDoingInfo(@NotNull String live_id) {
        ApiClient.Companion.getInstance().getService().getLiveDoingInfo(live_id,
                new ApiCallback<BaseObjResult<LiveDoingInfo>>() {
                    @Override
                    public void onSucceed(@Nullable BaseObjResult<LiveDoingInfo> data) {
                        if (view != null) {
                            // A null response reaches the view as null live info.
                            view.showLiveDoingInfo(data == null ? null : data.getData());
                        }
                    }

                    @Override
                    public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                        if (view != null) {
                            // Each request reports failure through its own view method; this one
                            // uses showLiveRoomError.
                            view.showLiveRoomError(notice);
                        }
                    }
                });
    }

    @Override
    public void setPlainGoods(@NotNull String live_id,
                                    @NotNull String live_goods_id,
                                    @NotNull String is_explain) {
        // is_explain is passed on as a string; on success the room is refreshed rather than given
        // data from the response.
        ApiClient.Companion.getInstance().getService().setPlainGoods(live_id,
                live_goods_id,
                is_explain,
                new ApiCallback<BaseObjResult<Object>>() {
                    @Override
                    public void onSucceed(@Nullable BaseObjResult<Object> data) {
                        if (view != null) {
                            view.refreshLiveRoom();
                        }
                    }

                    @Override
                    public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                        if (view != null) {
                            view.showLiveRoomTitle(notice);
                        }
                    }
                });
    }

    @Override
    public void getLiveShare(@NotNull String live_id, @NotNull String sharePlatform) {
        ApiClient.Companion.getInstance().getService().getLiveShare(live_id, new ApiCallback<BaseObjResult<LiveShare>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<LiveShare> data) {
                if (view != null) {
                    // sharePlatform is not sent to the server; the callback captures it and hands
                    // it to the view together with the share data.
                    view.showLiveShare(data == null ? null : data.getData(), sharePlatform);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                if (view != null) {
                    view.showLiveRoomMessage(notice);
                }
            }
        });
    }

    @Override
    public void endLive(@NotNull String liveId) {
        ApiClient.Companion.getInstance().getService().endLive(liveId, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<Object> data) {
                if (view != null) {
                    // The response body is ignored; a successful end request closes the room.
                    view.closeLiveRoom();
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                if (view != null) {
                    view.showLiveRoomStatus(notice);
                }
            }
        });
    }

    @Override
    public void listLiveGoods(@NotNull String live_id) {
        // When the application reports authority enabled, goods come from the company endpoint,
        // otherwise from the plain live goods endpoint. Both branches request page 1 with
        // Integer.MAX_VALUE as the page size and handle replies identically.
        if (EasyApplication.Companion.getInstance().isAuthorityEnable()) {
            ApiClient.Companion.getInstance().getService().listLiveCompanyGoods(live_id,
                    1,
                    Integer.MAX_VALUE,
                    new ApiCallback<BaseListResult<LiveGoods>>() {
                        @Override
                        public void onSucceed(@Nullable BaseListResult<LiveGoods> data) {
                            if (view != null) {
                                // Unwraps two levels: a null response, or a response with no data
                                // object, gives the view null instead of a list.
                                view.showLiveGoods(data == null ? null :
                                        (data.getData() == null ? null : data.getData().getList()));
                            }
                        }

                        @Override
                        public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                            if (view != null) {
                                view.showLiveRoomNotice(notice);
                            }
                        }
                    });
        } else {
            // Same request shape as the branch above; only the endpoint differs.
            ApiClient.Companion.getInstance().getService().listLiveGoods(live_id,
                    1,
                    Integer.MAX_VALUE,
                    new ApiCallback<BaseListResult<LiveGoods>>() {
                        @Override
                        public void onSucceed(@Nullable BaseListResult<LiveGoods> data) {
                            if (view != null) {
                                view.showLiveGoods(data == null ? null :
                                        (data.getData() == null ? null : data.getData().getList()));
                            }
                        }

                        @Override
                        public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                            if (view != null) {
                                view.showLiveRoomNotice(notice);
                            }
                        }
                    });
        }
    }

    /**
     * onLiveDeleted runs only after the server accepts the delete.
     */
    @Override
    public void deleteLive(@NotNull String liveId) {
        // Success ignores the response body, and failure reports only the notice; code and msg are
        // unused.
        ApiClient.Companion.getInstance().getService().deleteLive(liveId, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<Object> data) {
                if (view != null) {
                    view.onLiveDeleted();
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                if (view != null) {
                    view.showLiveRoomTip(notice);
                }
            }
        });
    }

}
