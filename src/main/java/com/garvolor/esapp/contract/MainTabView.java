/*
 * View callbacks that deliver a User and a VersionInfo; no error callback is declared.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.model.bean.VersionInfo;
import com.alsabex.base.view.BaseView;

public interface MainTabView extends BaseView {
    void showUserInfo(User userInfo);
    void showVersionInfo(VersionInfo versionInfo);
}
