package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Only the new index is passed. The old index and the page count are not supplied.
 */
public interface ScoreRankTabPresenterContract extends Presenter {
    /**
     * 展示页码
     */
    void showPage(int newPageIndex);
}
