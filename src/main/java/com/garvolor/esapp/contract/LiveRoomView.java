package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveDoingInfo;
import com.garvolor.esapp.mvp.model.bean.LiveGoods;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.alsabex.base.view.BaseView;

import java.util.List;

/**
 * Extends BaseView. Live goods arrive as a plain List, not a BaseListBean.
 */
public interface LiveRoomView extends BaseView {
    /**
     * The share object arrives together with a message string in one call.
     */
    void showLiveShare(LiveShare liveShare, String message);

    void showLiveRoomStatus(String status);

    /**
     * refreshLiveRoom, closeLiveRoom and onLiveDeleted take no arguments.
     */
    void refreshLiveRoom();

    void showLiveRoomNotice(String notice);

    void showLiveGoods(List<LiveGoods> list);

    void showLiveRoomError(String message);

    void closeLiveRoom();

    void showLiveDoingInfo(LiveDoingInfo liveDoingInfo);

    void onLiveDeleted();

    void showLiveRoomTitle(String title);

    void showLiveRoomTip(String tip);

    void showLiveRoomMessage(String message);
}
