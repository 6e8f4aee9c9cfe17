/*
 * Fetches the ranking tab data for a business type and shows it on a ScoreRankTabView, or shows
 * the server's notice on failure. The request goes through the shared ApiClient service. The
 * callback reads the view through getView when the reply arrives and drops the result if setView
 * has cleared it.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ScoreRankTabPresenterContract;
import com.garvolor.esapp.contract.ScoreRankTabView;
import com.garvolor.esapp.mvp.model.bean.ScoreRankTabInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ScoreRankTabPresenter extends BasePresenter<ScoreRankTabView> implements ScoreRankTabPresenterContract {
    private ScoreRankTabView view;

    public ScoreRankTabPresenter(ScoreRankTabView view) {
        super(view);
        this.view = view;
    }

    public final ScoreRankTabView getView() {
        return this.view;
    }

    @Override
    public final void setView(ScoreRankTabView scoreRankTabView) {
        this.view = scoreRankTabView;
    }

    @Override
    public void getScoreRankTabs(int business_type) {
        // business_type is passed through unchanged; there is no paging for tabs.
        ApiClient.Companion.getInstance().getService().getScoreRankTabs(business_type, new ApiCallback<BaseObjResult<ScoreRankTabInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<ScoreRankTabInfo> data) {
                ScoreRankTabView view = ScoreRankTabPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // A null reply body yields null tab data, not an error call.
                view.showScoreRankTab(data == null ? null : data.getData());
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ScoreRankTabView view = ScoreRankTabPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Only the notice reaches the view; code and msg are discarded.
                view.showScoreRankTabError(notice);
            }
        });
    }
}
