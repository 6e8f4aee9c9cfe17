package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Only the new status is passed, as an int. The previous value is not supplied.
 */
public interface StatusView extends Presenter {
    /**
     * 展示状态变更结果
     */
    void showStatusChange(int newStatus);
}
