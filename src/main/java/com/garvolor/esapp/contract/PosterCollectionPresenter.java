package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Pages through the posters one page number at a time.
 */
public interface PosterCollectionPresenter extends Presenter {
    /**
     * 加载海报列表
     */
    void loadPosters(int page);
}
