/*
 * Wraps an ApiCallback in the base ResultCallback and intercepts responses whose result code is
 * 2002. For those, the user is shown a toast, logged out and sent to the login screen with a fade,
 * and the response is not passed on. Failures and every other response go to the base class
 * unchanged.
 */
package com.garvolor.esapp.api.callback;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.ui.activity.LoginIndexActivity;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.c.a.a.client.HttpClient;
import com.alsabex.base.mvp.model.api.base.BaseResult;

import retrofit2.Call;
import retrofit2.Response;

public final class AuthAwareCallback<T extends BaseResult> extends HttpClient.ResultCallback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        super.onFailure(call, throwable);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A null body fails instanceof, so an empty response skips the check and goes straight to
        // super.
        if (response.body() instanceof BaseResult) {
            BaseResult result = response.body();
            // code 2002: the login has expired, go back to the login page
            if (result != null && result.getCode() == 2002) {
                ToastUtils.showShort("\u5f53\u524d\u767b\u5f55\u5df2\u5931\u6548");
                EasyApplication.Companion.getInstance().logout();
                ActivityUtils.startActivity(LoginIndexActivity.class, android.R.anim.fade_in, android.R.anim.fade_out);
                // msg and notice are emptied on the result object before returning, and
                // super.onResponse is not reached for this response.
                result.setMsg("");
                result.setNotice("");
                return;
            }
        }
        super.onResponse(call, response);
    }

    public AuthAwareCallback(ApiCallback<T> apiCallback) {
        super(apiCallback);
    }
}
