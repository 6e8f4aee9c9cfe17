package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveSpaceHistory;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceInfo;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. History comes as a BaseListBean with a success flag, and info as one
 * LiveSpaceInfo.
 */
public interface LiveSpaceView2 extends BaseView {
    void showLiveSpaceInfo(LiveSpaceInfo info);

    void showLiveSpaceHistory(boolean success, BaseListBean<LiveSpaceHistory> list);

    void showLiveSpaceResult(boolean success, String message);

    void showLiveSpaceMessage(String message);
}
