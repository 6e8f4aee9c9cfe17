package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PayResult;
import com.alsabex.base.view.View2;

/**
 * Extends View2. The status arrives as one PayResult bean.
 */
public interface PayResultView extends View2 {
    void showPayStatus(PayResult payResult);

    void showPayResultMessage(String message);
}
