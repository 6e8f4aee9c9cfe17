/*
 * View callbacks for paged score exchange history entries or an error, both led by the same
 * boolean flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ScoreExchangeHistory;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ScoreExchangeView extends BaseView {
    void showExchangeHistory(boolean refresh, BaseListBean<ScoreExchangeHistory> histories);
    void showExchangeError(boolean refresh, String errorMsg);
}
