package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ScoreShopTabInfo;
import com.alsabex.base.view.View2;

/**
 * The tab result arrives as a bean, and messages as text.
 */
public interface ScoreShopView extends View2 {
    void showScoreShopTab(ScoreShopTabInfo result);
    void showScoreShopMessage(String msg);
}
