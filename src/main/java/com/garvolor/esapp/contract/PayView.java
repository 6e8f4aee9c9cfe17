/*
 * Declares the callbacks a payment screen receives: Wx pay parameters, a pay outcome, live space
 * packages and plain message strings.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.LiveSpacePackageResult;
import com.garvolor.esapp.mvp.model.bean.PayResult;
import com.garvolor.esapp.mvp.model.bean.WxPayParams;
import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. WxPayParams, PayResult and LiveSpacePackageResult each arrive through their own
 * method.
 */
public interface PayView extends BaseView {
    void showPayTip(String message);

    void showWxPayParams(WxPayParams params);

    /**
     * Receives a PayResult, the same bean PayResultView takes in showPayStatus.
     */
    void showPayOutcome(PayResult payResult);

    void showPayError(String message);

    void showPayMessage(String message);

    void showLiveSpacePackage(LiveSpacePackageResult result);
}
