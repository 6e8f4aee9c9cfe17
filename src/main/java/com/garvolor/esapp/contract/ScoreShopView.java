/*
 * View callbacks for score shop tab info or a message string, with no separate error callback.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ScoreShopTabInfo;
import com.alsabex.base.view.BaseView;

public interface ScoreShopView extends BaseView {
    void showScoreShopTab(ScoreShopTabInfo result);
    void showScoreShopMessage(String msg);
}
