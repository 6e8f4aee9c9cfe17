/*
 * View callbacks: a paged LivePlan list and its error, both with refresh flags, plus a password
 * outcome that returns the live id on success or a message on failure.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface LivePlanListView extends BaseView {
    void showPlanList(boolean refresh, BaseListBean<LivePlan> livePlans);
    void showPlanError(boolean refresh, String msg);
    void showPasswordPassed(String liveId);
    void showPasswordError(String msg);
}
