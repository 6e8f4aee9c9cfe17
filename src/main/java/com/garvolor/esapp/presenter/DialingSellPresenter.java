/*
 * Fetches sales dialing figures for a time range, a set of user ids and a status. One call gets a
 * paged ranking list and the other a single statistics summary, and each has its own success and
 * error method on DialingSellStatisticsView. Callbacks look the view up through getView at
 * response time, so replacing it with setView redirects pending results and a null view discards
 * them. The page size is the only value this presenter adds; all filters pass through as given.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.DialingSellPresenterContract;
import com.garvolor.esapp.contract.DialingSellStatisticsView;
import com.garvolor.esapp.mvp.model.bean.DialingSellRank;
import com.garvolor.esapp.mvp.model.bean.DialingSellStatisticsInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;

/**
 * Dialing Sell Presenter
 */
public final class DialingSellPresenter extends BasePresenter<DialingSellStatisticsView> implements DialingSellPresenterContract {

    /**
     * Replaced by setView and read only through getView, including inside the asynchronous
     * callbacks.
     */
    private DialingSellStatisticsView view;

    public DialingSellPresenter(DialingSellStatisticsView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void loadDialingSellRank(final int page, long startTime, long endTime, @NotNull String user_ids, int status) {
        // Sends 10 as the page size. The view gets true for page 1 and false for any other page,
        // in both success and failure.
        ApiClient.Companion.getInstance().getService().listDialingSellRanks(page, 10, startTime, endTime, user_ids, status, new ApiCallback<BaseListResult<DialingSellRank>>() {
            @Override
            public void onSucceed(BaseListResult<DialingSellRank> result) {
                DialingSellStatisticsView view = getView();
                if (view != null) {
                    // A null result becomes a null list rather than an empty one, so the view
                    // receives null in that case.
                    view.showRankList(page == 1, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                DialingSellStatisticsView view = getView();
                if (view != null) {
                    view.showRankError(page == 1, notice);
                }
            }
        });
    }

    public DialingSellStatisticsView getView() {
        return view;
    }

    @Override
    public void setView(DialingSellStatisticsView view) {
        this.view = view;
    }

    @Override
    public void loadDialingSellStatistics(long startTime, long endTime, @NotNull String user_ids, int status) {
        // The summary call takes no page. On failure only the notice is passed on, and the numeric
        // code and msg are ignored.
        ApiClient.Companion.getInstance().getService().getDialingSellStatistics(startTime, endTime, user_ids, status, new ApiCallback<BaseObjResult<DialingSellStatisticsInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<DialingSellStatisticsInfo> result) {
                DialingSellStatisticsView view = getView();
                if (view != null) {
                    view.showStatistics(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                DialingSellStatisticsView view = getView();
                if (view != null) {
                    view.showError(notice);
                }
            }
        });

    }
}
