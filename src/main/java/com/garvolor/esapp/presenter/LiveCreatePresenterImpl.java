/*
 * Loads the live categories and creates a live plan. Creation picks one of two service methods by
 * login state, read at each call: addLivePlan when logged in, addLivePlatPlan otherwise. Both take
 * the same fifteen arguments in the same order and have identical callbacks, so the view cannot
 * tell which path ran. Every view call goes through getView at reply time, so nothing reaches a
 * view cleared with setView(null).
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.LiveCreatePresenter;
import com.garvolor.esapp.contract.LiveCreateView;
import com.garvolor.esapp.mvp.model.bean.LiveCategory;
import com.garvolor.esapp.mvp.model.bean.LivePlanAddResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 创建直播presenter实现
 */
public final class LiveCreatePresenterImpl extends BasePresenter<LiveCreateView> implements LiveCreatePresenter{

    private LiveCreateView mView;

    public LiveCreateView getView() {

        return mView;
    }

    /**
     * Only this class's own view reference changes.
     */
    @Override
    public void setView(LiveCreateView view) {

        mView=view;
    }

    public LiveCreatePresenterImpl(LiveCreateView view) {
        super(view);
        mView=view;
    }

    @Override
    public void loadLiveCategories() {

        // No arguments are sent; the full category list arrives in one reply.
        ApiClient.Companion.getInstance().getService().listLiveCategories(new ApiCallback<BaseListResult<LiveCategory>>() {
            @Override
            public void onSucceed(@Nullable BaseListResult<LiveCategory> result) {

                LiveCreateView view=getView();
                if(view!=null){
                    // A null result gives the view null categories.
                    view.showCategories(result!=null?result.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

            }
        });
    }

    @Override
    public void createLivePlan(@NotNull String name, @NotNull String introduction, @NotNull String img, long start_time, int live_source_id, @NotNull String live_pwd, int mode, int permission, @NotNull String admin_user_id, @NotNull String main_goods, @NotNull String live_goods, @NotNull String coupon, long notice_time, long online_time, @NotNull String live_category_id) {

        // Checked on each call, so a login or logout between calls switches the endpoint for the
        // next request.
        if (EasyApplication.Companion.getInstance().isLogin()){
            // Logged-in path. The arguments are positional, with several ints, longs and Strings
            // side by side, so a swap still compiles; the else branch must keep the same order.
            ApiClient.Companion.getInstance().getService().addLivePlan(name,introduction,img,start_time,live_source_id,live_pwd,mode,permission,admin_user_id,main_goods,live_goods,coupon,notice_time,online_time,live_category_id, new ApiCallback<BaseObjResult<LivePlanAddResult>>() {
                @Override
                public void onSucceed(@Nullable BaseObjResult<LivePlanAddResult> result) {

                    LiveCreateView view=getView();
                    if(view!=null){
                        // A null result or null data reaches showLivePlanAdded as null.
                        view.showLivePlanAdded(result!=null?result.getData():null);
                    }
                }

                @Override
                public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                    LiveCreateView view=getView();
                    if(view!=null){
                        view.showLiveError(notice);
                    }
                }
            });
        }
        else{
            // Not-logged-in path, with the same argument list and callback bodies as above. A
            // change to one branch's arguments or view calls needs the same change in the other.
            ApiClient.Companion.getInstance().getService().addLivePlatPlan(name,introduction,img,start_time,live_source_id,live_pwd,mode,permission,admin_user_id,main_goods,live_goods,coupon,notice_time,online_time,live_category_id,new ApiCallback<BaseObjResult<LivePlanAddResult>>() {
                @Override
                public void onSucceed(@Nullable BaseObjResult<LivePlanAddResult> result) {

                    LiveCreateView view=getView();
                    if(view!=null){
                        view.showLivePlanAdded(result!=null?result.getData():null);
                    }
                }

                @Override
                public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                    LiveCreateView view=getView();
                    if(view!=null){
                        view.showLiveError(notice);
                    }
                }
            });
        }
    }
}
