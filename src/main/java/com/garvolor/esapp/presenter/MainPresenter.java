/*
 * Drives the main tab screen: it refreshes the logged-in user's data and fetches version
 * information through the shared ApiClient's service, handing each result to a MainTabView.
 * Callbacks read the current view on completion and skip it when it is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.MainTabPresenter;
import com.garvolor.esapp.contract.MainTabView;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.model.bean.VersionInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

//第一个MainTabView用于设定需要通信的view,即该Presenter的View；
public final class MainPresenter extends BasePresenter<MainTabView> implements MainTabPresenter {
    private MainTabView view;

    public MainTabView getView() {
        return this.view;
    }

    @Override
    public void setView(MainTabView view) {
        this.view = view;
    }

    @Override
    public void loadUserInfo() {
        ApiClient.Companion.getInstance().getService().refreshUser(new ApiCallback<BaseObjResult<User>>() {
            @Override
            public void onSucceed(BaseObjResult<User> result) {
                MainTabView mainTabView = MainPresenter.this.getView();
                if (mainTabView != null) {
                    // A null result object passes null to showUserInfo.
                    mainTabView.showUserInfo(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
            }
        });
    }

    @Override
    public void checkVersion() {
        // the version is only checked for the online build
        if ("online".equals("online")) {
            ApiClient.Companion.getInstance().getService().getVersionInfo(
                    new ApiCallback<BaseObjResult<VersionInfo>>() {
                @Override
                public void onSucceed(BaseObjResult<VersionInfo> baseObjResult) {
                    MainTabView mainTabView = MainPresenter.this.getView();
                    if (mainTabView != null) {
                        // Success hands the VersionInfo data to showVersionInfo, or null when the
                        // result object is null.
                        mainTabView.showVersionInfo(baseObjResult != null ? baseObjResult.getData() : null);
                    }
                }

                @Override
                public void onFail(int code, String notice, String msg) {
                    MainTabView mainTabView = MainPresenter.this.getView();
                    if (mainTabView != null) {
                        // A failed request also calls showVersionInfo with null, so the view gets
                        // the same call for a failure as for a success with no data, and must
                        // accept null.
                        mainTabView.showVersionInfo(null);
                    }
                }
            });
        }
    }

    /**
     * Keeps the view in BasePresenter and in the field that the callbacks read.
     */
    public MainPresenter(MainTabView view) {
        super(view);
        this.view = view;
    }
}
