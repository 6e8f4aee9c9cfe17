/*
 * Backs a live-session management screen with three separate requests: a page of live plans, a
 * summary info object, and a password check before entering a session. Each reply goes to its own
 * LiveManageView method for success and for failure. Every callback reads the replaceable view
 * field at reply time, so a cleared view gets nothing. The plan list uses the same service call as
 * LivePlanPresenter but with a different leading argument.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LiveManageView;
import com.garvolor.esapp.mvp.model.bean.LiveManageInfo;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class LiveManagePresenter extends BasePresenter<LiveManageView> implements com.garvolor.esapp.contract.LiveManagePresenter {
    private LiveManageView view;

    public LiveManagePresenter(LiveManageView liveManageView) {
        super(liveManageView);
        this.view = liveManageView;
    }

    public LiveManageView getView() {
        return this.view;
    }

    @Override
    public void setView(LiveManageView liveManageView) {
        this.view = liveManageView;
    }

    @Override
    public void loadLivePlans(final int page) {
        // The leading 1 is the only difference from LivePlanPresenter, which sends 2 to the same
        // call. The page size is fixed at 10.
        ApiClient.Companion.getInstance().getService().listLivePlans(1, page, 10, new ApiCallback<BaseListResult<LivePlan>>() {
            @Override
            public void onSucceed(BaseListResult<LivePlan> result) {
                LiveManageView view = LiveManagePresenter.this.getView();
                if (view != null) {
                    // The flag is true only when page is 1; page 2, for example, gives false, and
                    // the same flag is computed again on failure.
                    boolean firstPage = true;
                    if (page != 1) {
                        firstPage = false;
                    }
                    view.showLivePlans(firstPage, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                LiveManageView view = LiveManagePresenter.this.getView();
                if (view != null) {
                    boolean firstPage = true;
                    if (page != 1) {
                        firstPage = false;
                    }
                    view.showLivePlansError(firstPage, notice);
                }
            }
        });
    }

    @Override
    public void loadLiveManageInfo() {
        // This call takes no arguments, so the summary is requested anew on every call; a null
        // result reaches the view as null info.
        ApiClient.Companion.getInstance().getService().getLiveManageInfo(new ApiCallback<BaseObjResult<LiveManageInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<LiveManageInfo> result) {
                LiveManageView view = LiveManagePresenter.this.getView();
                if (view != null) {
                    view.showLiveManageInfo(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                LiveManageView view = LiveManagePresenter.this.getView();
                if (view != null) {
                    view.showLiveManageMessage(notice);
                }
            }
        });
    }

    @Override
    public void enterLive(final String liveId, String livePsw) {
        // liveId is final because the success callback hands it back to the view; the password
        // itself is not kept.
        ApiClient.Companion.getInstance().getService().checkLivePassword(liveId, livePsw, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                LiveManageView view = LiveManagePresenter.this.getView();
                if (view != null) {
                    // The response body is not used; the view receives the id the caller asked
                    // for.
                    view.showEnterLive(liveId);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                LiveManageView view = LiveManagePresenter.this.getView();
                if (view != null) {
                    view.showEnterLiveMessage(notice);
                }
            }
        });
    }
}
