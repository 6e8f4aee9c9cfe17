package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * order and page are ints.
 */
public interface PosterByCategoryPresenter extends Presenter {
    /**
     * 按分类获取海报
     */
    void listPosterByCategory(String isManagerClass, String categoryId, int order, int page);
}
