/*
 * View callbacks: a DialingSeatStatisticsInfo result or a String error message, neither with a
 * refresh flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.DialingSeatStatisticsInfo;
import com.alsabex.base.view.BaseView;

public interface DialingSeatStatisticsView extends BaseView {
    void showStatistics(DialingSeatStatisticsInfo statisticsInfo);
    void showError(String msg);
}
