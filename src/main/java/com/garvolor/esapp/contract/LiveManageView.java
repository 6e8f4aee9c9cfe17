package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveManageInfo;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

/**
 * Errors are split per operation, so each failure can be shown on its own.
 */
public interface LiveManageView extends BaseView {
    void showLiveManageMessage(String msg);
    void showEnterLive(String msg);
    void showLiveManageInfo(LiveManageInfo liveManageInfo);
    /**
     * Only the plan list callbacks take a refresh flag; info and live entry do not.
     */
    void showLivePlans(boolean refresh, BaseListBean<LivePlan> livePlans);
    void showLivePlansError(boolean refresh, String msg);
    void showEnterLiveMessage(String msg);
}
