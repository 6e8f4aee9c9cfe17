package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Both parameters are ints. Swapping them still compiles.
 */
public interface CompanyKpiSettingPresenter extends Presenter {
    /**
     * 展示刷新状态
     */
    void showRefreshState(int foodId,int foodCount);

    /**
     * Hiding takes no arguments and is separate from showing the refresh state.
     */
    void hideRefresh();
}
