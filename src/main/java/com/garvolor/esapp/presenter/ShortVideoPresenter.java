/*
 * Manages a short video list: pinning a video, deleting one, and loading pages of search results
 * through the shared ApiClient's service. Each callback reads the view on completion and skips it
 * when it is null. Success callbacks pass back the request's own arguments, such as the video id
 * and the top value, so the view learns which video a result belongs to without reading the
 * response.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.ShortVideoListPresenter;
import com.garvolor.esapp.contract.ShortVideoListView;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

public final class ShortVideoPresenter extends BasePresenter<ShortVideoListView> implements ShortVideoListPresenter {
    private ShortVideoListView view;

    public ShortVideoListView getView() {
        return this.view;
    }

    @Override
    public void setView(ShortVideoListView view) {
        this.view = view;
    }

    //根据视频ID设置属性
    @Override
    public void setVideoTop(final String video_id, final int top) {
        // video_id and top are final so the callback can pass them back; on success the response
        // body is not read.
        ApiClient.Companion.getInstance().getService().setShortVideoTop(video_id, top, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ShortVideoListView listView = ShortVideoPresenter.this.getView();
                if (listView != null) {
                    listView.onSetTopSuccess(video_id, top);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ShortVideoListView listView = ShortVideoPresenter.this.getView();
                if (listView != null) {
                    // A failure passes only the notice; the video id is not included.
                    listView.onSetTopFailed(notice);
                }
            }
        });
    }

    @Override
    public void deleteVideo(final String video_id) {
        ApiClient.Companion.getInstance().getService().deleteShortVideo(video_id, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ShortVideoListView listView = ShortVideoPresenter.this.getView();
                if (listView != null) {
                    // The deleted id comes from the request, not from the response.
                    listView.onDeleteSuccess(video_id);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ShortVideoListView listView = ShortVideoPresenter.this.getView();
                if (listView != null) {
                    listView.onDeleteFailed(notice);
                }
            }
        });
    }

    @Override
    public void searchVideos(final int pageIndex, String searchStr) {
        // Pages are fixed at 10 items; pageIndex is sent as given.
        final int pageSize = 10;
        ApiClient.Companion.getInstance().getService().listShortVideos(searchStr,
                pageIndex, pageSize, new ApiCallback<BaseListResult<ShortVideo>>() {
            @Override
            public void onSucceed(BaseListResult<ShortVideo> baseListResult) {
                ShortVideoListView listView = ShortVideoPresenter.this.getView();
                if (listView != null) {
                    // pageIndex == 1 marks the first page: pageIndex 1 gives true and pageIndex 2
                    // gives false. The same flag goes to onLoadFailed when the request fails.
                    listView.onVideoListLoaded(pageIndex == 1, baseListResult != null ? baseListResult.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ShortVideoListView listView = ShortVideoPresenter.this.getView();
                if (listView != null) {
                    listView.onLoadFailed(pageIndex == 1, notice);
                }
            }
        });
    }

    /**
     * Shares the view with BasePresenter and keeps the copy that the callbacks read.
     */
    public ShortVideoPresenter(ShortVideoListView view) {
        super(view);
        this.view = view;
    }
}
