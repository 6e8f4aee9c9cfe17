package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ScoreRankTabInfo;
import com.alsabex.base.view.View2;

/**
 * The tab result arrives as a bean, and errors as text.
 */
public interface ScoreRankTabView extends View2 {
    void showScoreRankTab(ScoreRankTabInfo result);
    void showScoreRankTabError(String err);
}
