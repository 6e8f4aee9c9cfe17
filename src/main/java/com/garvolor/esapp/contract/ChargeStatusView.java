package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Charge;
import com.alsabex.base.view.View2;

/**
 * Extends View2. The status arrives as one Charge bean.
 */
public interface ChargeStatusView extends View2 {
    void showChargeStatus(Charge charge);

    void showChargeTip(String message);
}
