/*
 * Loads live space info and one fixed page of live space history for a LiveSpaceView2. Both
 * requests go through the shared API service with anonymous callbacks. The callbacks fetch the
 * current view when the reply arrives, skip it when it is null, and on failure pass the notice
 * text to the view.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LiveSpaceView2;
import com.garvolor.esapp.contract.LiveSpaceInfoPresenter;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceHistory;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * 类名：LiveSpacePresenter
 */
public

final class LiveSpacePresenter extends BasePresenter<LiveSpaceView2> implements LiveSpaceInfoPresenter {

    /**
     * The view that every callback reports to. Replace it with setView, or set it to null so that
     * later replies are dropped.
     */
    private LiveSpaceView2 view;

    public LiveSpacePresenter(LiveSpaceView2 view) {
        super(view);
        this.view = view;
    }

    public LiveSpaceView2 getView() {
        return view;
    }

    @Override
    public void setView(LiveSpaceView2 liveSpaceView) {
        view = liveSpaceView;
    }

    /**
     * 功能描述：加载直播
     */
    @Override
    public void getLiveSpaceInfo() {
        // Takes no arguments, so every call asks for the same info. The unwrapped data, or null,
        // goes to showLiveSpaceInfo.
        ApiClient.Companion.getInstance().getService().getLiveSpaceInfo(new ApiCallback<BaseObjResult<LiveSpaceInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<LiveSpaceInfo> baseObjResult) {
                LiveSpaceView2 view = getView();
                if (view != null) {
                    view.showLiveSpaceInfo(baseObjResult != null ? baseObjResult.getData() : null);
                }
                
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                LiveSpaceView2 view = getView();
                if (view != null){
                    view.showLiveSpaceMessage(notice);
                }
            }
        });

    }

    /**
     * 功能描述：加载直播空间历史记录
     */
    @Override
    public void listLiveSpaceHistory() {
        // All arguments are fixed literals, so each call requests the same slice of history.
        // Unlike the paged lists in this package, the method takes no page parameter.
        ApiClient.Companion.getInstance().getService().listLiveSpaceHistory("", 1, 5, 1, 1, 1,new ApiCallback<BaseListResult<LiveSpaceHistory>>() {
            @Override
            public void onSucceed(BaseListResult<LiveSpaceHistory> baseListResult) {
                LiveSpaceView2 view = getView();
                if (view != null) {
                    // The first argument is always true because the method only asks for one fixed
                    // page, so the view is always told that the reply is a first page.
                    view.showLiveSpaceHistory(true,baseListResult != null ? baseListResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg,"msg");
                LiveSpaceView2 view = getView();
                if (view != null){
                    // Failure uses the same constant flag, paired with the notice.
                    view.showLiveSpaceResult(true,notice);
                }
            }
        });
    }

}
