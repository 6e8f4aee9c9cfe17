/*
 * Drives a two-step mobile login: sendVerifyCode asks the API for a code using a ticket and a
 * random string, and login submits the mobile number, the code and an inviter id. Each request
 * goes through the shared ApiClient service and reports back asynchronously to the
 * AccountVerifyView held in this class's own field. Every callback reads that field when the reply
 * arrives and drops the result if it is null, so setView(null) silences late replies.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.AccountVerifyView;
import com.garvolor.esapp.contract.LoginCodePresenter;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.model.bean.VerifyCode;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

public final class LoginPresenter extends BasePresenter<AccountVerifyView> implements LoginCodePresenter {

    /**
     * Kept apart from the view given to the base class; the callbacks read only this field.
     */
    private AccountVerifyView view;


    public LoginPresenter(AccountVerifyView view) {
        super(view);
        this.view = view;
    }

    public AccountVerifyView getView() {
        return view;
    }

    @Override
    public void setView(AccountVerifyView view) {
        this.view = view;
    }

    @Override
    public void sendVerifyCode(String mobile, String ticket, String randstr) {
        // The second argument is the fixed value "1" for every code request from this presenter.
        ApiClient.Companion.getInstance().getService().sendVerifyCode(mobile, "1", ticket, randstr, new ApiCallback<BaseObjResult<VerifyCode>>() {
            @Override
            public void onSucceed(BaseObjResult<VerifyCode> result) {
                AccountVerifyView view2 = LoginPresenter.this.getView();
                if (view2 != null) {
                    // A null result reaches the view as null data rather than being treated as a
                    // failure.
                    view2.showVerifyCode(result != null ? result.getData() : null);
                }
            }
            @Override
            public void onFail(int code, String notice, String msg) {
                AccountVerifyView view2 = LoginPresenter.this.getView();
                if (view2 != null) {
                    // Only the notice text is shown; the numeric code and msg are ignored.
                    view2.showVerifyError(notice);
                }
            }
        });
    }

    @Override
    public void login(String mobile, String code, int up_inviter_id) {
        ApiClient.Companion.getInstance().getService().login(mobile, code, up_inviter_id, new ApiCallback<BaseObjResult<User>>() {
            @Override
            public void onSucceed(BaseObjResult<User> result) {
                AccountVerifyView view2 = LoginPresenter.this.getView();
                if (view2 != null) {
                    view2.showUserInfo(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                AccountVerifyView view2 = LoginPresenter.this.getView();
                if (view2 != null) {
                    // Login failures go to showVerifyMessage, while code-request failures use
                    // showVerifyError.
                    view2.showVerifyMessage(notice);
                }
            }
        });
    }
}
