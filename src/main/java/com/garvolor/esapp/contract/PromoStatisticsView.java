package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoStatisticsInfo;
import com.alsabex.base.view.View2;

/**
 * No refresh flag: results and errors are single callbacks.
 */
public interface PromoStatisticsView extends View2 {
    void showError(String msg);
    void showStatistics(PromoStatisticsInfo statisticsInfo);
}
