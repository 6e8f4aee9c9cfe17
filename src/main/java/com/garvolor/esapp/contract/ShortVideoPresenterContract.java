/*
 * Presenter contract with a video-list load by type and keyword, with the page last, and an update
 * that takes a ShortVideo.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.alsabex.base.presenter.Presenter;

public interface ShortVideoPresenterContract extends Presenter {
    void loadVideoList(int type, String keyword, int page);
    void updateVideo(ShortVideo video);
}
