package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Adds, edits and loads one short video; the video fields are passed as Strings
 * and int switches.
 */
public interface ShortVideoInputPresenter extends Presenter {
    void editShortVideo(String title, String name, String phone, String address, String startTime, String endTime, int type, int status, int count, int total, String remark);

    /**
     * Same arguments as editShortVideo except the leading video id.
     */
    void addShortVideo(String title, String name, String phone, String startTime, String endTime, int type, int status, int count, int total, String remark);

    void getShortVideoDetail(String title);
}
