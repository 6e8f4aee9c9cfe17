/*
 * Lists live plans page by page and checks a live session's password, reporting to a
 * LivePlanView3. It calls the same plan-listing service as LiveManagePresenter but sends 2 as the
 * leading argument instead of 1. Its password check mirrors that class's enterLive, except that
 * success calls showLivePlanTitle with the id. Replies are delivered only if the view field, read
 * at reply time, is non-null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LivePlanView3;
import com.garvolor.esapp.contract.LiveHistoryListPresenter;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class LivePlanPresenter extends BasePresenter<LivePlanView3> implements LiveHistoryListPresenter {
    private LivePlanView3 view;

    public LivePlanPresenter(LivePlanView3 livePlanView3) {
        super(livePlanView3);
        this.view = livePlanView3;
    }

    public LivePlanView3 getView() {
        return this.view;
    }

    @Override
    public void setView(LivePlanView3 livePlanView3) {
        this.view = livePlanView3;
    }

    @Override
    public void listLivePlans(final int page) {
        // The page size is fixed at 10, and page is captured as final for the first-page flag in
        // both callbacks.
        ApiClient.Companion.getInstance().getService().listLivePlans(2, page, 10, new ApiCallback<BaseListResult<LivePlan>>() {
            @Override
            public void onSucceed(BaseListResult<LivePlan> result) {
                LivePlanView3 view = LivePlanPresenter.this.getView();
                if (view != null) {
                    // Only page 1 gives true, so a request for page 4 reports false on both
                    // success and failure.
                    boolean firstPage = true;
                    if (page != 1) {
                        firstPage = false;
                    }
                    view.showLivePlanList(firstPage, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                LivePlanView3 view = LivePlanPresenter.this.getView();
                if (view != null) {
                    boolean firstPage = true;
                    if (page != 1) {
                        firstPage = false;
                    }
                    view.showLivePlanResult(firstPage, notice);
                }
            }
        });
    }

    @Override
    public void checkLivePassword(final String liveId, String livePsw) {
        // The password goes to the service and is not stored, and the result body is ignored.
        ApiClient.Companion.getInstance().getService().checkLivePassword(liveId, livePsw, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                LivePlanView3 view = LivePlanPresenter.this.getView();
                if (view != null) {
                    // The id comes from the captured liveId argument, not from the response.
                    view.showLivePlanTitle(liveId);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                LivePlanView3 view = LivePlanPresenter.this.getView();
                if (view != null) {
                    view.showLivePlanMessage(notice);
                }
            }
        });
    }
}
