/*
 * View callbacks: loaded RealNameAuthInfo, a payload-free submit success, and separate String
 * error callbacks for loading and for submitting.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.RealNameAuthInfo;
import com.alsabex.base.view.BaseView;

public interface RealNameAuthView extends BaseView {
    void showAuthInfo(RealNameAuthInfo authInfo);
    void showSubmitSuccess();
    void showAuthError(String msg);
    void showSubmitError(String msg);
}
