/*
 * View callbacks for client data statistics: a paged ClientDataStatistics list with a refresh
 * flag, a separate ClientDataStatisticsInfo summary, and distinct error callbacks for the summary
 * and the list, where only the list error takes a refresh flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientDataStatistics;
import com.garvolor.esapp.mvp.model.bean.ClientDataStatisticsInfo;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ClientDataStatisticsView extends BaseView {
    void showStatisticsList(boolean refresh, BaseListBean<ClientDataStatistics> clientDataStatistics);
    void showStatisticsInfo(ClientDataStatisticsInfo clientDataStatisticsInfo);
    void showDetailError(String msg);
    void showListError(boolean refresh, String msg);
}
