/*
 * Loads paged score exchange history for one record type and shows it on a ScoreExchangeView. The
 * request goes through the shared ApiClient service. The callback fetches the view through getView
 * when the reply comes back and skips the update if no view is set.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ScoreExchangeHistoryListPresenter;
import com.garvolor.esapp.contract.ScoreExchangeView;
import com.garvolor.esapp.mvp.model.bean.ScoreExchangeHistory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ScoreExchangeHistoryPresenter extends BasePresenter<ScoreExchangeView> implements ScoreExchangeHistoryListPresenter {
    private ScoreExchangeView view;

    public ScoreExchangeHistoryPresenter(ScoreExchangeView view) {
        super(view);
        this.view = view;
    }

    public final ScoreExchangeView getView() {
        return this.view;
    }

    @Override
    public final void setView(ScoreExchangeView scoreExchangeView) {
        this.view = scoreExchangeView;
    }

    @Override
    public void listScoreExchangeHistory(int score_record_type, final int page) {
        // score_record_type comes first, then page and the fixed size of 10. Only page is captured
        // for the callbacks, so the first-page flag ignores the record type.
        ApiClient.Companion.getInstance().getService().listScoreExchangeHistory(score_record_type, page, 10, new ApiCallback<BaseListResult<ScoreExchangeHistory>>() {
            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onSucceed(BaseListResult<ScoreExchangeHistory> data) {
                ScoreExchangeView view = ScoreExchangeHistoryPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // A null reply becomes a null list, not an error.
                view.showExchangeHistory(page == 1, data == null ? null : data.getData());
            }

            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onFail(int code, String notice, String msg) {
                ScoreExchangeView view = ScoreExchangeHistoryPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Failure reports the same first-page flag and only the notice text.
                view.showExchangeError(page == 1, notice);
            }
        });
    }
}
