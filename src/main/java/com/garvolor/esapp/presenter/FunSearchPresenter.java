/*
 * Sends a fan search request to the shared API service and passes the list, or the failure notice,
 * to the current FunListView, marking whether the reply is for page 1.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.FunListView;
import com.garvolor.esapp.contract.FunListPresenter;
import com.garvolor.esapp.mvp.model.bean.FunInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * listFans runs a paged search for searchStr with ten items per page and reports to a
 * FunListView.
 */
public final class FunSearchPresenter extends BasePresenter<FunListView> implements FunListPresenter {

    private FunListView view;

    public FunSearchPresenter(FunListView view) {
        super(view);
        this.view = view;
    }

    public FunListView getView() {
        return view;
    }

    @Override
    public void setView(FunListView funListView) {
        view = funListView;
    }

    @Override
    public void listFans(int page, String searchStr) {
        // Copied into a final local so the anonymous callback can read the requested page. A value
        // of 1 makes both callbacks pass true, and 2 makes them pass false.
        final int requestPage = page;
        // A null searchStr throws here, before any request is made.
        Intrinsics.checkNotNullParameter(searchStr, "searchStr");
        ApiClient.Companion.getInstance().getService().listFans(searchStr, requestPage, 10, new ApiCallback<BaseListResult<FunInfo>>() {
            @Override
            public void onSucceed(BaseListResult<FunInfo> baseListResult) {
                FunListView view = getView();
                if (view != null) {
                    view.showFunList(requestPage == 1,baseListResult != null ? baseListResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                // Read again when the reply arrives, so a view cleared through setView in the
                // meantime gets neither the list nor the notice.
                FunListView view = getView();
                if (view != null){
                    view.showFunResult(requestPage == 1,notice);
                }
            }
        });

    }
}
