package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveSpaceHistory;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceInfo;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. History comes as a BaseListBean with a success flag, and info as one
 * LiveSpaceInfo.
 */
public interface LiveSpaceView2 extends View2 {
    void showLiveSpaceInfo(LiveSpaceInfo info);

    void showLiveSpaceHistory(boolean success, BaseListBean<LiveSpaceHistory> list);

    void showLiveSpaceResult(boolean success, String message);

    void showLiveSpaceMessage(String message);
}
