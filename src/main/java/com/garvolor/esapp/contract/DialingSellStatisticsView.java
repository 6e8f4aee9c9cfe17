/*
 * View callbacks for two separate results: a DialingSellStatisticsInfo summary with its own error
 * callback, and a paged DialingSellRank list whose list and error callbacks both take a refresh
 * flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.DialingSellRank;
import com.garvolor.esapp.mvp.model.bean.DialingSellStatisticsInfo;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface DialingSellStatisticsView extends BaseView {
    void showStatistics(DialingSellStatisticsInfo sellStatisticsInfo);
    void showRankList(boolean refresh, BaseListBean<DialingSellRank> sellRanks);
    void showError(String msg);
    void showRankError(boolean refresh, String msg);
}
