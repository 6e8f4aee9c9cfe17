package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveManageInfo;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.View2;

/**
 * Errors are split per operation, so each failure can be shown on its own.
 */
public interface LiveManageView extends View2 {
    void showInfoError(String msg);
    void showStatusError(String msg);
    void showLiveManageInfo(LiveManageInfo liveManageInfo);
    /**
     * Only the plan list callbacks take a refresh flag; info, status and update do not.
     */
    void showLivePlanList(boolean refresh, BaseListBean<LivePlan> livePlans);
    void showLivePlanError(boolean refresh, String msg);
    void showUpdateError(String msg);
}
