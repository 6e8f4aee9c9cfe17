package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Plans arrive paged with a success flag, and the title method's parameter is named
 * message.
 */
public interface LivePlanView3 extends BaseView {
    void showLivePlanMessage(String message);

    void showLivePlanList(boolean success, BaseListBean<LivePlan> list);

    void showLivePlanTitle(String message);

    void showLivePlanResult(boolean success, String message);
}
