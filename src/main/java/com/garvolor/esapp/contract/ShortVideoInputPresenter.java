package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. Adds, edits and loads one short video; the video fields are passed as Strings
 * and int switches.
 */
public interface ShortVideoInputPresenter extends Presenter {
    void editShortVideo(String videoId, String name, String introduction, String img, String shareImg, String liveUrl, int agentRatio, int defaultPurchaseLayers, int defaultAgentLayers, int defaultRuleId, String goodsId);

    /**
     * Same arguments as editShortVideo except the leading video id.
     */
    void addShortVideo(String name, String introduction, String img, String shareImg, String liveUrl, int agentRatio, int defaultPurchaseLayers, int defaultAgentLayers, int defaultRuleId, String goodsId);

    void getShortVideoDetail(String videoId);
}
