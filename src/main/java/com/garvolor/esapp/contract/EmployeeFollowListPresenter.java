package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * sumCount and sumIndex are longs, while count and firstIndex are ints.
 */
public interface EmployeeFollowListPresenter extends Presenter {
    /**
     * 展示摘要信息
     */
    void showSummary(int count, int firstIndex, String answer, long sumCount, long sumIndex);
}
