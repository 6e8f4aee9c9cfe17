/*
 * View callbacks extending BaseView: one delivers an AccountInfo, one a ShareInfo, and four
 * separate String-message callbacks report account, refresh, logout and load failures.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.AccountInfo;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.alsabex.base.view.BaseView;

public interface AccountView extends BaseView {
    void showAccountInfo(AccountInfo accountInfo);
    void showAccountError(String msg);
    void showRefreshError(String msg);
    void showLogoutError(String msg);
    void showShareInfo(ShareInfo shareInfo);
    void showLoadError(String msg);
}
