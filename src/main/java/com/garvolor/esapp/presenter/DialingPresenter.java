/*
 * Serves a dialing statistics screen with two requests through the ApiClient service. One fetches
 * call statistics for a time range and a set of users; the other fetches a paged list of dialing
 * records. Statistics report to showCallStatistics or showDialingMessage. Records report to
 * showDialingRecords or showDialingResult, with a flag that is true only for page 1. The view is
 * looked up through getView as each reply arrives and skipped when null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.DialingStatsView;
import com.garvolor.esapp.contract.DialingCallStatisticsPresenter;
import com.garvolor.esapp.mvp.model.bean.DialingCallStatisticsInfo;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialing P 层
 *
 */

public final class DialingPresenter extends BasePresenter<com.garvolor.esapp.contract.DialingStatsView> implements DialingCallStatisticsPresenter {

    /**
     * A null view, set through setView, makes both request types complete without updating
     * anything.
     */
    private com.garvolor.esapp.contract.DialingStatsView view;

    public DialingPresenter(com.garvolor.esapp.contract.DialingStatsView dialingStatsView) {
        super(dialingStatsView);
        this.view = dialingStatsView;
    }

    public DialingStatsView getView() {
        return this.view;
    }

    @Override
    public void setView(DialingStatsView dialingStatsView) {
        this.view = dialingStatsView;
    }

    @Override
    public void getDialingCallStatistics(long start_time, long end_time, String user_ids, int type, int order) {
        Intrinsics.checkNotNullParameter(user_ids, "user_ids");
        ApiClient.Companion.getInstance().getService().getDialingCallStatistics(start_time, end_time, user_ids, type, order, new ApiCallback<BaseObjResult<DialingCallStatisticsInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<DialingCallStatisticsInfo>  result) {
                DialingStatsView dialingStatsView = DialingPresenter.this.getView();
                if(dialingStatsView != null){
                    // The data check changes nothing: a null result gives null, and otherwise
                    // getData is passed as is, whether or not it is null.
                    dialingStatsView.showCallStatistics(result != null && result.getData() != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                DialingStatsView dialingStatsView = DialingPresenter.this.getView();
                if(dialingStatsView != null){
                    dialingStatsView.showDialingMessage(notice);
                }
            }
        });
    }

    @Override
    public void listDialingRecords(int page, long start_time, long end_time, String user_ids, int source, int forwards) {
        Intrinsics.checkNotNullParameter(user_ids, "user_ids");
        ApiClient.Companion.getInstance().getService().listDialingRecords(page, 10, start_time, end_time, user_ids, source, forwards, new ApiCallback<BaseListResult<DialingRecord>>() {
            @Override
            public void onSucceed(BaseListResult<DialingRecord> result) {
                DialingStatsView dialingStatsView = DialingPresenter.this.getView();
                if(dialingStatsView != null){
                    // page 1 gives true and any other page gives false. A null result passes null
                    // data.
                    dialingStatsView.showDialingRecords(page == 1,result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                DialingStatsView dialingStatsView = DialingPresenter.this.getView();
                if(dialingStatsView != null){
                    dialingStatsView.showDialingResult(page == 1,notice);
                }
            }
        });
    }
}
