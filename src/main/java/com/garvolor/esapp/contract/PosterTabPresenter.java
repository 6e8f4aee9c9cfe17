package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Only the int from type is passed.
 */
public interface PosterTabPresenter extends Presenter {
    /**
     * 获取海报分类
     */
    void listPosterCategories(int fromType);
}
