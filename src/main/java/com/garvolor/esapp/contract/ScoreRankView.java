/*
 * View callbacks for a score rank list info bean or an error string.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ScoreRankListInfo;
import com.alsabex.base.view.BaseView;

public interface ScoreRankView extends BaseView {
    void showScoreRank(ScoreRankListInfo result);
    void showScoreRankError(String err);
}
