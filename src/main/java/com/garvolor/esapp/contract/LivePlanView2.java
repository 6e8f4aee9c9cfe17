/*
 * View callbacks for paged live plans and their errors, a live share bean for a given id, and a
 * plain message.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface LivePlanView2 extends BaseView {
    void showLivePlans(boolean refresh, BaseListBean<LivePlan> plans);
    void showLivePlanError(boolean refresh, String errorMsg);
    void showLiveShare(String id,LiveShare share);
    void showLivePlanMessage(String msg);
}
