/*
 * Sends three account requests through the shared ApiClient's service and reports the results to
 * an AccountView. loadAccount posts a head value to updateAvatar, logout fetches card share info,
 * and refresh fetches account info. Each callback reads the view when the response arrives and
 * skips it if it is null, and each failure passes only its notice text.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.AccountPresenter;
import com.garvolor.esapp.contract.AccountView;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.mvp.model.bean.AccountInfo;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

public final class UserInfoPresenter extends BasePresenter<AccountView> implements AccountPresenter {
    /**
     * Set by the constructor and by setView; the callbacks read it through getView.
     */
    private AccountView view;

    @Override
    public void loadAccount(final String head) {
        // On success the view receives, through showRefreshError, the same head string that was
        // sent; the response body is not read.
        ApiClient.Companion.getInstance().getService().updateAvatar(head, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                AccountView accountView = UserInfoPresenter.this.getView();
                if (accountView != null) {
                    accountView.showRefreshError(head);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                AccountView accountView = UserInfoPresenter.this.getView();
                if (accountView != null) {
                    accountView.showLoadError(notice);
                }
            }
        });
    }

    public AccountView getView() {
        return this.view;
    }

    @Override
    public void setView(AccountView view) {
        this.view = view;
    }

    @Override
    public void logout() {
        // Requests card share info. On success its data, or null when the result object is null,
        // goes to showShareInfo; a failure's notice goes to showLogoutError.
        ApiClient.Companion.getInstance().getService().getCardShareInfo(new ApiCallback<BaseObjResult<ShareInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<ShareInfo> result) {
                AccountView accountView = UserInfoPresenter.this.getView();
                if (accountView != null) {
                    accountView.showShareInfo(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                AccountView accountView = UserInfoPresenter.this.getView();
                if (accountView != null) {
                    accountView.showLogoutError(notice);
                }
            }
        });
    }

    @Override
    public void refresh() {
        // The account info data, or null for a null result object, goes to showAccountInfo; a
        // failure's notice goes to showAccountError.
        ApiClient.Companion.getInstance().getService().getAccountInfo(new ApiCallback<BaseObjResult<AccountInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<AccountInfo> account) {
                AccountView accountView = UserInfoPresenter.this.getView();
                if (accountView != null) {
                    accountView.showAccountInfo(account != null ? account.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                AccountView accountView = UserInfoPresenter.this.getView();
                if (accountView != null) {
                    accountView.showAccountError(notice);
                }
            }
        });
    }

    /**
     * Passes the view to BasePresenter and stores the same reference locally.
     */
    public UserInfoPresenter(AccountView view) {
        super(view);
        this.view = view;
    }
}
