package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * The contract does not require startIndex to be at most endIndex.
 */
public interface ScoreShopListPresenter extends Presenter {
    // 显示筛选结果
    void showFilter(String filterResult, int startIndex, int endIndex);

    /**
     * filterId and filterCount are adjacent ints.
     */
    void showFilterResult(int filterId, int filterCount);
}
