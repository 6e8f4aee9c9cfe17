/*
 * Requests dialing statistics for a time range, a set of user ids and a type, and sends the single
 * statistics object or the failure notice to a DialingSeatStatisticsView. The class shares its
 * simple name with the contract interface it implements, so the declaration names that interface
 * by its full package path.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.DialingSeatStatisticsView;
import com.garvolor.esapp.mvp.model.bean.DialingSeatStatisticsInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class DialingSeatStatisticsPresenter extends BasePresenter<DialingSeatStatisticsView> implements com.garvolor.esapp.contract.DialingSeatStatisticsPresenter {
    private DialingSeatStatisticsView view;

    public DialingSeatStatisticsPresenter(DialingSeatStatisticsView dialingSeatStatisticsView) {
        super(dialingSeatStatisticsView);
        this.view = dialingSeatStatisticsView;
    }

    public DialingSeatStatisticsView getView() {
        return this.view;
    }

    @Override
    public void setView(DialingSeatStatisticsView dialingSeatStatisticsView) {
        this.view = dialingSeatStatisticsView;
    }

    @Override
    public void loadDialingStatistics(long startTime, long endTime, String userIds, int type) {
        // startTime, endTime, userIds and type are forwarded exactly as received; userIds is one
        // string, not a list.
        ApiClient.Companion.getInstance().getService().getDialingSeatStatistics(startTime, endTime, userIds, type, new ApiCallback<BaseObjResult<DialingSeatStatisticsInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<DialingSeatStatisticsInfo> result) {
                DialingSeatStatisticsView view = DialingSeatStatisticsPresenter.this.getView();
                if (view != null) {
                    // A null result is passed on as null statistics rather than skipped.
                    view.showStatistics(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                DialingSeatStatisticsView view = DialingSeatStatisticsPresenter.this.getView();
                if (view != null) {
                    view.showError(notice);
                }
            }
        });
    }
}
