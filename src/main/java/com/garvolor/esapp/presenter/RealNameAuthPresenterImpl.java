/*
 * Submits a real-name authentication (card code, name and the images of the card's two sides) and
 * loads the current authentication info. Each call reports through the view in mView, read via
 * getView when the callback runs. Submitting and loading are separate requests, so the info shown
 * does not refresh on its own after a successful submit unless the view calls loadRealNameAuth.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.RealNameAuthPresenter;
import com.garvolor.esapp.contract.RealNameAuthView;
import com.garvolor.esapp.mvp.model.bean.RealNameAuthInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 实名认证presenter实现
 */
public final class RealNameAuthPresenterImpl extends BasePresenter<RealNameAuthView> implements RealNameAuthPresenter{

    private RealNameAuthView mView;

    public RealNameAuthView getView() {

        return mView;
    }

    /**
     * Only mView is replaced; the view BasePresenter got in the constructor is kept.
     */
    @Override
    public void setView(RealNameAuthView view) {

        mView=view;
    }

    public RealNameAuthPresenterImpl(RealNameAuthView view) {
        super(view);
        mView=view;
    }

    @Override
    public void submitRealNameAuth(@NotNull String card_code, @NotNull String card_name, @NotNull String card_obverse, @NotNull String card_reverse) {

        // The four strings go to the service unchanged. The success reply's body is not read; only
        // the fact of success reaches the view.
        ApiClient.Companion.getInstance().getService().addRealNameAuth(card_code,card_name,card_obverse,card_reverse,new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<Object> result) {

                RealNameAuthView view=getView();
                if(view!=null){
                    view.showSubmitSuccess();
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                RealNameAuthView view=getView();
                if(view!=null){
                    // Only the notice reaches the view; code and msg are dropped.
                    view.showSubmitError(notice);
                }
            }
        });
    }

    @Override
    public void loadRealNameAuth() {

        // Takes no arguments and loads the info of the current session.
        ApiClient.Companion.getInstance().getService().getRealNameAuthInfo(new ApiCallback<BaseObjResult<RealNameAuthInfo>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<RealNameAuthInfo> result) {

                RealNameAuthView view=getView();
                if(view!=null){
                    // A null result passes null, so showAuthInfo must accept null.
                    view.showAuthInfo(result!=null?result.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                RealNameAuthView view=getView();
                if(view!=null){
                    // A failed load uses its own view method, separate from the submit error.
                    view.showAuthError(notice);
                }
            }
        });
    }
}
