package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Type and page are both ints. Swapping them still compiles, so keep the declared order.
 */
public interface ScoreExchangeHistoryListPresenter extends Presenter {
    /**
     * 获取积分兑换记录
     */
    void listScoreExchangeHistory(int type, int page);
}
