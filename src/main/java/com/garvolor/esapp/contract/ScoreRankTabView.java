/*
 * View callbacks for a score rank tab info bean or an error string.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ScoreRankTabInfo;
import com.alsabex.base.view.BaseView;

public interface ScoreRankTabView extends BaseView {
    void showScoreRankTab(ScoreRankTabInfo result);
    void showScoreRankTabError(String err);
}
