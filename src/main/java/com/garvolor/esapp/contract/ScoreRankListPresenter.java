package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * All five counts arrive in one call. No relation such as a sum is required between them.
 */
public interface ScoreRankListPresenter extends Presenter {
    /**
     * 展示计数器信息
     */
    void showCounts(int totalCount, int clickCount, int addCount, int removeCount, int modifyCount);
}
