package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Three adjacent ints. Keep the declared order.
 */
public interface BranchKpiListPresenter extends Presenter {

    /**
     * 显示选择的日期范围
     */
    void showDateRange(int dateRangeId, int month, int dayRange);
}
