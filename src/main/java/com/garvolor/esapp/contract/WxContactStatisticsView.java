package com.garvolor.esapp.contract;

import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.WxContactRank;
import com.garvolor.esapp.mvp.model.bean.WxContactStatisticsInfo;

/**
 * The summary and its message are separate from the rank pages, which carry a first-page flag.
 */
public interface WxContactStatisticsView extends BaseView {
    void showStatistics(WxContactStatisticsInfo info);

    void showMessage(String msg);

    void showRankList(boolean refresh, BaseListBean<WxContactRank> ranks);

    void showRankError(boolean refresh, String msg);
}
