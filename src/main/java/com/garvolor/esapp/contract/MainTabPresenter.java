/*
 * Presenter contract with two argument-free calls: one loads user info, the other checks the
 * version.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface MainTabPresenter extends Presenter {
    void loadUserInfo();
    void checkVersion();
}
