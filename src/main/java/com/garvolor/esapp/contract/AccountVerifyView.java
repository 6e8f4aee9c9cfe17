package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.model.bean.VerifyCode;
import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. The user and the verify code each arrive as their own bean.
 */
public interface AccountVerifyView extends BaseView {
    void showUserInfo(User user);

    void showVerifyCode(VerifyCode code);

    void showVerifyError(String message);

    void showVerifyMessage(String message);
}
