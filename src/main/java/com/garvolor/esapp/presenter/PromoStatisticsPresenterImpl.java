/*
 * Requests promotion statistics for a time range and for two user id lists passed as strings, plus
 * a type, and passes the result or the failure notice to the view. The view lives in mView and is
 * read through getView when the reply arrives, so a view cleared with setView(null) gets nothing.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PromoStatisticsPresenter;
import com.garvolor.esapp.contract.PromoStatisticsView;
import com.garvolor.esapp.mvp.model.bean.PromoStatisticsInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PromoStatisticsPresenterImpl extends BasePresenter<PromoStatisticsView> implements PromoStatisticsPresenter{

    private PromoStatisticsView mView;

    public PromoStatisticsView getView() {

        return mView;
    }

    /**
     * Only this class's view reference changes; BasePresenter's copy stays as it was.
     */
    @Override
    public void setView(PromoStatisticsView view) {

        mView=view;
    }

    public PromoStatisticsPresenterImpl(PromoStatisticsView view) {
        super(view);
        mView=view;
    }

    @Override
    public void queryPromoStatistics(long start_time, long end_time, @NotNull String user_ids, @NotNull String new_user_ids, int type) {

        // All five arguments go to the service as given; the two id lists are sent as strings and
        // are not parsed or checked here.
        ApiClient.Companion.getInstance().getService().getPromoStatistics(start_time,end_time,user_ids,new_user_ids,type,new ApiCallback<BaseObjResult<PromoStatisticsInfo>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<PromoStatisticsInfo> result) {

                PromoStatisticsView view=getView();
                if(view!=null){
                    // A null result reaches the view as null statistics.
                    view.showStatistics(result!=null?result.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                PromoStatisticsView view=getView();
                if(view!=null){
                    // Only the notice is shown; the numeric code and msg are dropped.
                    view.showError(notice);
                }
            }
        });
    }
}
