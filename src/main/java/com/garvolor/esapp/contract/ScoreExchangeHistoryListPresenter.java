package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Rank value and category are both ints. Swapping them still compiles, so keep the declared order.
 */
public interface ScoreExchangeHistoryListPresenter extends Presenter {
    /**
     * 展示排名
     */
    void showRank(int rankValue, int rankCategory);
}
