package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Charge;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. The list and the state message each come with a success flag.
 */
public interface ChargeListView extends BaseView {
    void showChargeList(boolean success, BaseListBean<Charge> baseListBean);

    void showChargeState(boolean success, String message);
}
