/*
 * View callbacks for paged article results, a per-item status update, error text and the paging
 * totals.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Article;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface ArticleListView extends BaseView {
    void showArticles(boolean refresh, BaseListBean<Article> articles);

    void showArticleStatus(int foodId, int foodType);

    void showArticleError(boolean refresh, String errorMsg);

    /**
     * totalCount arrives as a String, unlike the two int totals before it.
     */
    void showArticleCount(int totalPages, int totalStatus, String totalCount);
}
