package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PayResult;
import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. The status arrives as one PayResult bean.
 */
public interface PayResultView extends BaseView {
    void showPayStatus(PayResult payResult);

    void showPayResultMessage(String message);
}
