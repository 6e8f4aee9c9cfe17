package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Takes no arguments, so no state is passed in for the reset.
 */
public interface ResetView extends Presenter {
    /**
     * 重置界面
     */
    void resetView();
}
