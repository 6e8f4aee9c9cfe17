package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Charge;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. The list and the state message each come with a success flag.
 */
public interface ChargeListView extends View2 {
    void showChargeList(boolean success, BaseListBean<Charge> baseListBean);

    void showChargeState(boolean success, String message);
}
