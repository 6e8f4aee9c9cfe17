package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * setVideoTop and deleteVideo identify their video by a String id; searchVideos takes the page first.
 */
public interface ShortVideoListPresenter extends Presenter {
    void setVideoTop(String keyword, int type);

    void deleteVideo(String tab);

    void searchVideos(int status, String tab);
}
