/*
 * View callbacks: a PromoStatisticsInfo result or a String error message, neither with a refresh
 * flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoStatisticsInfo;
import com.alsabex.base.view.BaseView;

public interface PromoStatisticsView extends BaseView {
    void showError(String msg);
    void showStatistics(PromoStatisticsInfo statisticsInfo);
}
