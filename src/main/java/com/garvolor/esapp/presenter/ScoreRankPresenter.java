/*
 * Loads score ranking data for a ScoreRankView from one of three service endpoints, chosen from
 * business_type and report_type. All three branches deliver to the same showScoreRank and
 * showScoreRankError methods with the same payload type, so the view cannot tell which endpoint
 * answered. Each callback reads the current view through getView on reply and does nothing if it
 * is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ScoreRankListPresenter;
import com.garvolor.esapp.contract.ScoreRankView;
import com.garvolor.esapp.mvp.model.bean.ScoreRankListInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ScoreRankPresenter extends BasePresenter<ScoreRankView> implements ScoreRankListPresenter {
    /**
     * Read by every callback below at reply time, so setView decides which view receives a ranking
     * that is still in flight.
     */
    private ScoreRankView view;

    public ScoreRankPresenter(ScoreRankView view) {
        super(view);
        this.view = view;
    }

    public final ScoreRankView getView() {
        return this.view;
    }

    @Override
    public final void setView(ScoreRankView scoreRankView) {
        this.view = scoreRankView;
    }

    /**
     * Routing: business_type 0 with report_type 1 calls getKpiScoreRank. business_type 0 with any
     * other report_type calls getScoreRank. Any non-zero business_type calls getScoreRankDetail,
     * whatever the report_type.
     */
    @Override
    public void getScoreRank(int report_type, int business_type, int score_record_ids, int show_deptIds, int showfmIds) {
        // report_type is only checked inside this branch. For example, business_type 2 with
        // report_type 1 skips it and goes to the detail call.
        if (business_type == 0) {
            if (report_type == 1) {
                // For example, business_type 0 with report_type 1 lands here; score_record_ids and
                // show_deptIds are passed through unchanged, and showfmIds is not sent.
                ApiClient.Companion.getInstance().getService().getKpiScoreRank(score_record_ids, show_deptIds, new ApiCallback<BaseObjResult<ScoreRankListInfo>>() {
                    @Override
                    public void onSucceed(BaseObjResult<ScoreRankListInfo> data) {
                        ScoreRankView view = ScoreRankPresenter.this.getView();
                        if (view == null) {
                            return;
                        }
                        // A null reply becomes a null ranking rather than an error.
                        view.showScoreRank(data == null ? null : data.getData());
                    }

                    @Override
                    public void onFail(int code, String notice, String msg) {
                        ScoreRankView view = ScoreRankPresenter.this.getView();
                        if (view == null) {
                            return;
                        }
                        view.showScoreRankError(notice);
                    }
                });
            } else {
                // For example, business_type 0 with report_type 0 or 2 lands here, using the same
                // two ids as the branch above.
                ApiClient.Companion.getInstance().getService().getScoreRank(score_record_ids, show_deptIds, new ApiCallback<BaseObjResult<ScoreRankListInfo>>() {
                    @Override
                    public void onSucceed(BaseObjResult<ScoreRankListInfo> data) {
                        ScoreRankView view = ScoreRankPresenter.this.getView();
                        if (view == null) {
                            return;
                        }
                        view.showScoreRank(data == null ? null : data.getData());
                    }

                    @Override
                    public void onFail(int code, String notice, String msg) {
                        ScoreRankView view = ScoreRankPresenter.this.getView();
                        if (view == null) {
                            return;
                        }
                        // Only the notice is shown; code and msg are dropped in all three
                        // branches.
                        view.showScoreRankError(notice);
                    }
                });
            }
        } else {
            // This is the only branch that sends showfmIds as well as the two ids the other
            // branches use.
            ApiClient.Companion.getInstance().getService().getScoreRankDetail(score_record_ids, show_deptIds, showfmIds, new ApiCallback<BaseObjResult<ScoreRankListInfo>>() {
                @Override
                public void onSucceed(BaseObjResult<ScoreRankListInfo> data) {
                    ScoreRankView view = ScoreRankPresenter.this.getView();
                    if (view == null) {
                        return;
                    }
                    view.showScoreRank(data == null ? null : data.getData());
                }

                @Override
                public void onFail(int code, String notice, String msg) {
                    ScoreRankView view = ScoreRankPresenter.this.getView();
                    if (view == null) {
                        return;
                    }
                    // Errors from this branch look the same to the view as errors from the other
                    // two.
                    view.showScoreRankError(notice);
                }
            });
        }
    }
}
