/*
 * Searches live plans by text and filter, ten per page, and fetches the share data for one live.
 * Both requests report to the view in mView through getView, with list results flagged as first
 * page or not. The share result comes back with the live_id it was requested for.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LivePlanView2;
import com.garvolor.esapp.contract.LivePromoListPresenter;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 直播分享Presenter实现
 */
public final class LiveSharePresenterImpl extends BasePresenter<LivePlanView2> implements LivePromoListPresenter{

    private LivePlanView2 mView;

    public LivePlanView2 getView() {

        return mView;
    }

    /**
     * Only mView is replaced here; the base class's view is not touched.
     */
    @Override
    public void setView(LivePlanView2 view) {

        mView=view;
    }

    public LiveSharePresenterImpl(LivePlanView2 view) {
        super(view);
        mView=view;
    }

    @Override
    public void searchLivePlans(int page, @NotNull String searchStr, int filter) {

        // The argument order differs from the other list calls: the search string comes first,
        // then page, page size 10 and filter.
        ApiClient.Companion.getInstance().getService().searchLivePlans(searchStr,page,10,filter,new ApiCallback<BaseListResult<LivePlan>>() {
            @Override
            public void onSucceed(@Nullable BaseListResult<LivePlan> result) {

                LivePlanView2 view=getView();
                if(view!=null){
                    // page==1 lets the view replace the list on a new search instead of appending;
                    // a null result gives null data.
                    view.showLivePlans(page==1,result!=null?result.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                LivePlanView2 view=getView();
                if(view!=null){
                    view.showLivePlanError(page==1,notice);
                }
            }
        });
    }

    @Override
    public void getLiveShare(@NotNull String live_id) {

        // live_id is handed back with the result, so the view knows which live the share belongs
        // to even if several requests are pending.
        ApiClient.Companion.getInstance().getService().getLiveShare(live_id,new ApiCallback<BaseObjResult<LiveShare>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<LiveShare> result) {

                LivePlanView2 view=getView();
                if(view!=null){
                    // The view gets the requested id plus the data, which may be null.
                    view.showLiveShare(live_id,result!=null?result.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                LivePlanView2 view=getView();
                if(view!=null){
                    // The failure notice goes to the general message method, not to a
                    // share-specific one.
                    view.showLivePlanMessage(notice);
                }
            }
        });
    }
}
