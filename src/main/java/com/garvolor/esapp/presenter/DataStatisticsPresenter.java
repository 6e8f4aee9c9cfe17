/*
 * Fetches client data statistics from the shared API service and forwards each result to a
 * ClientDataStatisticsView. One call gets a summary object and the other gets a page of rows. Both
 * callbacks read the view through getView when the response arrives, so whichever view is held at
 * that moment receives the result, and a null view drops it. The filter arguments go to the
 * service unchanged.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientDataStatisticsPresenter;
import com.garvolor.esapp.contract.ClientDataStatisticsView;
import com.garvolor.esapp.mvp.model.bean.ClientDataStatistics;
import com.garvolor.esapp.mvp.model.bean.ClientDataStatisticsInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;

public final class DataStatisticsPresenter extends BasePresenter<ClientDataStatisticsView> implements ClientDataStatisticsPresenter {

    /**
     * The presenter keeps its own reference to the view. The constructor sets it and setView
     * replaces it, and every callback reads it through getView instead of capturing it when the
     * request is made.
     */
    private ClientDataStatisticsView view;

    public DataStatisticsPresenter(ClientDataStatisticsView view) {
        super(view);
        this.view = view;
    }

    public ClientDataStatisticsView getView() {
        return view;
    }

    @Override
    public void setView(ClientDataStatisticsView view) {
        this.view = view;
    }

    @Override
    public void loadDataStatistics(@NotNull String keyword, final long startTime, final long endTime, @NotNull String user_ids, final int dataType, final int sortType) {
        // On success the view receives the summary payload, or null when the result object itself
        // is null. On failure only the notice text is passed on, and code and msg are unused.
        ApiClient.Companion.getInstance().getService().getClientDataStatisticsInfo(keyword, startTime, endTime, user_ids, dataType, sortType, new ApiCallback<BaseObjResult<ClientDataStatisticsInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<ClientDataStatisticsInfo> result) {
                ClientDataStatisticsView view = getView();
                if (view != null) {
                    view.showStatisticsInfo(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                ClientDataStatisticsView view = getView();
                if (view != null) {
                    view.showDetailError(notice);
                }
            }
        });

    }

    @Override
    public void loadDataStatisticsPage(@NotNull String keyword, final int page, long startTime, long endTime, @NotNull String user_ids, final int dataType, final int sortType) {

        // The literal 10 is the page size sent with every page request.
        ApiClient.Companion.getInstance().getService().listClientDataStatistics(keyword, page, 10, startTime, endTime, user_ids, dataType, sortType, new ApiCallback<BaseListResult<ClientDataStatistics>>() {
            @Override
            public void onSucceed(BaseListResult<ClientDataStatistics> result) {
                ClientDataStatisticsView view = getView();
                if (view != null) {
                    // The first argument is true only for page 1, in both the success and failure
                    // paths: page 1 gives true and page 2 gives false.
                    view.showStatisticsList(page == 1, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                ClientDataStatisticsView view = getView();
                if (view != null) {
                    view.showListError(page == 1, notice);
                }
            }
        });
    }
}
