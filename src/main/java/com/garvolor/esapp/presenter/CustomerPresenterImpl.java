/*
 * Serves a client detail screen: it loads one follow-up record, a client's info and the KPI
 * category list, and it saves follow-ups, either by editing an interview note or by inserting a
 * new one. Every request goes through the shared API service and reports back through the view in
 * mView. Callbacks read that view via getView when they run, so nothing reaches a view cleared
 * with setView(null). Both save paths end in onFollowUpSaved on success and showClientTip on
 * failure, so the screen can treat creating and editing alike.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientFollowInputPresenter;
import com.garvolor.esapp.contract.ClientDetailView;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomerPresenterImpl extends BasePresenter<ClientDetailView> implements ClientFollowInputPresenter{

    private ClientDetailView mView;

    public ClientDetailView getView() {

        return mView;
    }

    /**
     * Only mView changes; the view held by BasePresenter since construction stays as it was.
     */
    @Override
    public void setView(ClientDetailView view) {

        mView=view;
    }

    public CustomerPresenterImpl(ClientDetailView view) {
        super(view);
        mView=view;
    }

    /**
     * This goes to editInterview, so interview_notes_id names the note being written. On
     * success only the loading state is hidden, and the response body is not used.
     */
    @Override
    public void editInterview(@NotNull String interview_notes_id, @NotNull String note, @NotNull String imgs, int visit_court_type, int level, @NotNull String uid, long visit_time, long order_placing_time, @NotNull String next_content, int isSendGift, int isTransactions, @NotNull String target_para) {

        // The arguments are passed by position, and many share a type (four ints, two longs, many
        // Strings). A swapped pair still compiles, so keep this order matched to the service
        // method.
        ApiClient.Companion.getInstance().getService().editInterview(interview_notes_id, note,imgs,visit_court_type,level,uid,visit_time,order_placing_time,next_content,isSendGift,isTransactions,target_para,new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<Object> result) {

                ClientDetailView view=getView();
                if(view!=null){
                    view.onFollowUpSaved();
                }
            }

            // On failure onFollowUpSaved is not called here. The notice is shown as a tip.
            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                ClientDetailView view=getView();
                if(view!=null) {
                    view.showClientTip(notice);
                }
            }
        });
    }

    @Override
    public void loadClientFollow(@NotNull String id) {

        ApiClient.Companion.getInstance().getService().getClientFollow(id,new ApiCallback<BaseObjResult<ClientFollow>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<ClientFollow> result) {

                ClientDetailView view=getView();
                if(view!=null){
                    // A null result reaches the view as null, so showClientFollow must accept
                    // null.
                    view.showClientFollow(result!=null?result.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                ClientDetailView view=getView();
                if(view!=null){
                    // The failure notice of this load goes to showClientName.
                    view.showClientName(notice);
                }
            }
        });
    }

    @Override
    public void loadClientInfo(@NotNull String user_id) {

        // Fetches the client by user_id; success and failure go to separate view methods,
        // showClientInfo and showClientError.
        ApiClient.Companion.getInstance().getService().getClientInfo(user_id,new ApiCallback<BaseObjResult<ClientInfo>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<ClientInfo> result) {

                ClientDetailView view=getView();
                if(view!=null){
                    // A null result passes null, the same as loadClientFollow.
                    view.showClientInfo(result!=null?result.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                ClientDetailView view=getView();
                if(view!=null){
                    view.showClientError(notice);
                }
            }
        });
    }

    @Override
    public void insertInterview(@NotNull String Note, @NotNull String Imgs, int temperature, int visit_court_type, @NotNull String uid, long next_time, @NotNull String next_content, int level, int isTransactions, @NotNull String lon, @NotNull String lat, @NotNull String address, @NotNull String target_para) {

        // The visit time is the current time in whole seconds: System.currentTimeMillis()/1000
        // turns 1,700,000,000,123 ms into 1,700,000,000. next_time comes from the caller
        // unchanged. The arguments are again positional, so keep their order matched to the
        // service method.
        ApiClient.Companion.getInstance().getService().insertInterview(Note,Imgs,temperature,visit_court_type,uid,System.currentTimeMillis()/1000,next_time,next_content,level,isTransactions,lon,lat,address,target_para,new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<Object> result) {

                ClientDetailView view=getView();
                if(view!=null){
                    // Same view call as editInterview, so the screen reacts the same way after a
                    // create and after an edit.
                    view.onFollowUpSaved();
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                ClientDetailView view=getView();
                if(view!=null) {
                    view.showClientTip(notice);
                }
            }
        });
    }

    @Override
    public void loadKpiCategories() {

        ApiClient.Companion.getInstance().getService().listKpiCategories(new ApiCallback<BaseListResult<KpiCategory>>() {
            @Override
            public void onSucceed(@Nullable BaseListResult<KpiCategory> result) {

                ClientDetailView view=getView();
                if(view!=null){
                    // Unwraps two levels, result and then data, and takes its list. If either
                    // level is null the view gets a null list. Other list loads in these
                    // presenters pass getData() itself.
                    view.showKpiCategories(result!=null&&result.getData()!=null?result.getData().getList():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                ClientDetailView view=getView();
                if(view!=null){
                    // A failure here goes to the general message method, not to an error method
                    // for categories.
                    view.showClientMessage(notice);
                }
            }
        });
    }
}
