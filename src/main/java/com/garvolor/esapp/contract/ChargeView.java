package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Charge;
import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. The result arrives as one Charge, and onCouponWrittenOff takes no arguments.
 */
public interface ChargeView extends BaseView {
    void showChargeResult(Charge charge);

    void showChargeError(String message);

    void onCouponWrittenOff();

    void showChargeMessage(String message);
}
