/*
 * Lists live plan previews page by page and checks the password of a protected live. Results,
 * errors and password outcomes all go to one view, held in mView and read through getView inside
 * each callback. The list request and the password check are independent, and either can run while
 * the other is pending.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LivePlanListPresenter;
import com.garvolor.esapp.contract.LivePlanListView;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 直播预告列表Presenter实现
 */
public final class LivePlanListPresenterImpl extends BasePresenter<LivePlanListView> implements LivePlanListPresenter{

    private LivePlanListView mView;

    public LivePlanListView getView() {

        return mView;
    }

    /**
     * Replaces only this class's reference; BasePresenter keeps the view from the constructor.
     */
    @Override
    public void setView(LivePlanListView view) {

        mView=view;
    }

    public LivePlanListPresenterImpl(LivePlanListView view) {
        super(view);
        mView=view;
    }

    @Override
    public void loadPlanList(final int page) {

        // The first argument is fixed at 1, then come page and a page size of 20, twice the 10
        // used by the other list presenters.
        ApiClient.Companion.getInstance().getService().listLivePlans(1,page,20,new ApiCallback<BaseListResult<LivePlan>>() {
            @Override
            public void onSucceed(@Nullable BaseListResult<LivePlan> result) {

                LivePlanListView view=getView();
                if(view!=null){
                    // page==1 marks a fresh first page; a null result yields null data.
                    view.showPlanList(page==1,result!=null?result.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                LivePlanListView view=getView();
                if(view!=null){
                    // The failure also carries the first-page flag.
                    view.showPlanError(page==1,notice);
                }
            }
        });
    }

    /**
     * The server checks the password; liveId is final so the success callback can hand it back.
     */
    @Override
    public void checkLivePassword(final String liveId, String livePsw) {

        // Any success reply counts as a pass, and its body is not read; only a failure reply
        // blocks entry.
        ApiClient.Companion.getInstance().getService().checkLivePassword(liveId,livePsw,new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<Object> result) {

                LivePlanListView view=getView();
                if(view!=null){
                    view.showPasswordPassed(liveId);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                LivePlanListView view=getView();
                if(view!=null){
                    // The server's notice is shown as the password error.
                    view.showPasswordError(notice);
                }
            }
        });
    }
}
