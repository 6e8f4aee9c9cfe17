package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Charge;
import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. The status arrives as one Charge bean.
 */
public interface ChargeStatusView extends BaseView {
    void showChargeStatus(Charge charge);

    void showChargeTip(String message);
}
