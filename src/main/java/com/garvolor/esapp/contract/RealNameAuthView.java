package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.RealNameAuthInfo;
import com.alsabex.base.view.View2;

/**
 * Loading and submitting each have their own error callback.
 */
public interface RealNameAuthView extends View2 {
    void showAuthInfo(RealNameAuthInfo authInfo);
    void showSubmitSuccess();
    void showAuthError(String msg);
    void showSubmitError(String msg);
}
