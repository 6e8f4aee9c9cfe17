/*
 * Fetches pages of live-space history that match a search string and filters, twenty items per
 * page, and forwards them to a LiveSpaceView. The single request method starts an asynchronous
 * call through the ApiClient singleton. Its callback looks up the current view when the reply
 * arrives and drops the result when that view is null. Both outcomes carry a flag that is true
 * only when page 1 was requested.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LiveSpaceView;
import com.garvolor.esapp.contract.LiveSpaceHistoryListPresenter;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceHistory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

public final class LiveSpaceHistoryPresenter extends BasePresenter<LiveSpaceView> implements LiveSpaceHistoryListPresenter {
    /**
     * Replaceable through setView; the callbacks check it for null.
     */
    private LiveSpaceView view;

    @Override
    public void setView(LiveSpaceView liveSpaceView) {
        this.view = liveSpaceView;
    }

    public LiveSpaceView getView() {
        return this.view;
    }

    public LiveSpaceHistoryPresenter(LiveSpaceView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void listLiveSpaceHistory(int page, String searchStr, int province_id, int certificate_status, int agent_id) {
        // Only the search string is checked; the numeric filters go through unchanged.
        Intrinsics.checkNotNullParameter(searchStr, "searchStr");
        // The service takes the search string before page. The page size here is 20, not the 10
        // used by the other list requests.
        ApiClient.Companion.getInstance().getService().listLiveSpaceHistory(searchStr, page, 20, province_id, certificate_status, agent_id, new ApiCallback<BaseListResult<LiveSpaceHistory>>() {

            @Override
            public void onSucceed(BaseListResult<LiveSpaceHistory> result) {
                LiveSpaceView view = LiveSpaceHistoryPresenter.this.getView();
                if (view != null) {
                    view.showLiveSpaces(page == 1, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                LiveSpaceView view = LiveSpaceHistoryPresenter.this.getView();
                if (view != null) {
                    view.showLiveSpaceError(page == 1, notice);
                }
            }
        });
    }
}
