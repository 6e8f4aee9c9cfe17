/*
 * Implements ApiCallback with empty handlers for both outcomes; PosterPresenterImpl.sharePoster
 * creates one on every call.
 */
package com.garvolor.esapp.presenter;

import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

// Ignores the outcome of a poster removal.
public final class PosterSilentCallback implements ApiCallback<BaseObjResult<Object>> {
    /**
     * Package-private, so only this package can create instances.
     */
    PosterSilentCallback() {
    }

    @Override
    public void onSucceed(BaseObjResult<Object> baseObjResult) {
    }

    @Override
    public void onFail(int errCode, String notice, String msg) {
    }
}
