/*
 * Presenter contract with one call that loads article categories for an int view mode.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface ArticleTabPresenter extends Presenter {
    /**
     * 加载文章分类
     */
    void loadArticleCategories(int viewMode);
}
