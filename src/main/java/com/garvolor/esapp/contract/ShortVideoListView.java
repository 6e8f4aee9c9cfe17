/*
 * View callbacks for a paged ShortVideo list whose load and failure callbacks take refresh flags,
 * plus success and failure pairs for deleting and for setting a video on top, where set-top
 * success returns an id and status.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ShortVideoListView extends BaseView {
    void onVideoListLoaded(boolean refresh, BaseListBean<ShortVideo> videos);
    void onDeleteSuccess(String msg);
    void onDeleteFailed(String msg);
    void onSetTopFailed(String msg);
    void onSetTopSuccess(String id, int status);
    void onLoadFailed(boolean refresh, String msg);
}
