package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Several callbacks take only int pairs, so argument order is the only guard against mixups.
 */
public interface ArticleListPresenter extends Presenter {

    /**
     * 收藏或取消收藏文章
     */
    void collectArticle(String articleId , int isManager, int fromManagerType, String managerArticleId, int collectType, int position);

    /**
     * The quote, my-collect and article lists all share the same (orderBy, page) int signature.
     */
    void listArticleQuotes(int orderBy,int page);

    void listArticlesByCategory(int fromType, String categoryId, int orderBy, String keyword, int page);

    void listMyCollectArticles(int orderBy, int page);

    void listArticles(int orderBy,int page);
}
