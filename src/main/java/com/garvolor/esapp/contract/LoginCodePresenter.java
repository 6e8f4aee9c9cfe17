package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The ticket is a String here, and login ends with an int login type.
 */
public interface LoginCodePresenter extends Presenter {
    void sendVerifyCode(String mobile, String ticket, String randstr);

    void login(String mobile, String code, int loginType);
}
