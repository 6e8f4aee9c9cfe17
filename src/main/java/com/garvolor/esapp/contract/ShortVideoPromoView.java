/*
 * View callbacks: a paged ShortVideo list and its error, both with refresh flags, a share callback
 * pairing one ShortVideo with a ShareInfo, and a separate video error.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ShortVideoPromoView extends BaseView {
    void showVideoList(boolean refresh, BaseListBean<ShortVideo> shortVideos);
    void showShareVideo(ShortVideo video, ShareInfo shareInfo);
    void showVideoError(String msg);
    void showListError(boolean refresh, String msg);
}
