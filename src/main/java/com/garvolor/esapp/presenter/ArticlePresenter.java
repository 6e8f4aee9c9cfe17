/*
 * Loads pages of articles for an ArticleListView from four service endpoints (quotes, by category,
 * general and collected articles) and sends a collect request for a single article. Every list
 * call asks the ApiClient service for 10 items per page. Each list call reports through the same
 * pair of view methods, showArticles and showArticleError, tagged with whether page 1 was asked
 * for. collectArticle reports through its own pair, showArticleStatus and showArticleCount. All
 * callbacks read the view through getView when the reply arrives and do nothing if it is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ArticleListView;
import com.garvolor.esapp.contract.ArticleListPresenter;
import com.garvolor.esapp.mvp.model.bean.Article;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Article P 层
 *
 */

public final class ArticlePresenter extends BasePresenter<com.garvolor.esapp.contract.ArticleListView> implements ArticleListPresenter {

    /**
     * The view is read by every callback at reply time, not captured when the request is made.
     * Calling setView(null) before a reply arrives therefore makes that reply update nothing.
     */
    private com.garvolor.esapp.contract.ArticleListView view;

    public ArticleListView getView() {
        return this.view;
    }

    @Override
    public void setView(com.garvolor.esapp.contract.ArticleListView articleListView) {
        this.view = articleListView;
    }

    public ArticlePresenter(com.garvolor.esapp.contract.ArticleListView articleListView) {
        super(articleListView);
        this.view = articleListView;
    }

    /**
     * Asks for page `page` of article quotes over `days`. The page size is fixed at 10 here, so
     * callers cannot change it.
     */
    @Override
    public void listArticleQuotes(int days, int page) {
        ApiClient.Companion.getInstance().getService().listArticleQuotes(days, page, 10, new ApiCallback<BaseListResult<Article>>() {
            @Override
            public void onSucceed(BaseListResult<Article> result) {
                ArticleListView articleListView = ArticlePresenter.this.getView();
                if(articleListView != null){
                    // The first flag is true only for page 1: page 1 gives true and page 2 gives
                    // false, so the view can tell a first page from a later one. A null result
                    // passes null data with the flag unchanged.
                    articleListView.showArticles(page == 1,result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode,String notice, String msg) {
                // The Kotlin runtime check throws NullPointerException naming the parameter if
                // either string is null. The same pair of checks opens every onFail in this class.
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ArticleListView articleListView = ArticlePresenter.this.getView();
                if(articleListView != null){
                    articleListView.showArticleError(page == 1,notice);
                }
            }
        });
    }

    @Override
    public void collectArticle(String article_id, int diff, int forwards, String manager_article_id, int page, int pageSize) {
        Intrinsics.checkNotNullParameter(article_id, "article_id");
        Intrinsics.checkNotNullParameter(manager_article_id, "manager_article_id");
        ApiClient.Companion.getInstance().getService().collectArticle(article_id, diff, forwards, manager_article_id, page,new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ArticleListView articleListView = ArticlePresenter.this.getView();
                if(articleListView != null){
                    // Success carries no data to the view, only the pageSize and page the caller
                    // supplied.
                    articleListView.showArticleStatus(pageSize,page);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ArticleListView articleListView = ArticlePresenter.this.getView();
                if(articleListView != null){
                    // A failed collect goes to showArticleCount rather than an error method, with
                    // the notice added after the same pageSize and page.
                    articleListView.showArticleCount(pageSize,page,notice);
                }
            }
        });

    }

    @Override
    public void listArticlesByCategory(int sort, String categoryId, int type, String searchStr, int page) {
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        Intrinsics.checkNotNullParameter(searchStr, "searchStr");
        ApiClient.Companion.getInstance().getService().listArticlesByCategory(sort, categoryId, type, searchStr, page, 10, new ApiCallback<BaseListResult<Article>>() {
            @Override
            public void onSucceed(BaseListResult<Article> result) {
                ArticleListView articleListView = ArticlePresenter.this.getView();
                if(articleListView != null){
                    articleListView.showArticles(page == 1,result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ArticleListView articleListView = ArticlePresenter.this.getView();
                if(articleListView != null){
                    articleListView.showArticleError(page == 1,notice);
                }
            }
        });

    }

    @Override
    public void listArticles(int days, int page) {
        ApiClient.Companion.getInstance().getService().listArticles(days, page, 10, new ApiCallback<BaseListResult<Article>>() {
            @Override
            public void onSucceed(BaseListResult<Article> result) {
                ArticleListView articleListView = ArticlePresenter.this.getView();
                if(articleListView != null){
                    articleListView.showArticles(page == 1,result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ArticleListView articleListView = ArticlePresenter.this.getView();
                if(articleListView != null){
                    articleListView.showArticleError(page == 1,notice);
                }
            }
        });

    }

    @Override
    public void listMyCollectArticles(int days, int page) {
        ApiClient.Companion.getInstance().getService().listMyCollectArticles(days, page, 10, new ApiCallback<BaseListResult<Article>>() {
            @Override
            public void onSucceed(BaseListResult<Article> result) {
                ArticleListView articleListView = ArticlePresenter.this.getView();
                if(articleListView != null){
                    articleListView.showArticles(page == 1,result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ArticleListView articleListView = ArticlePresenter.this.getView();
                if(articleListView != null){
                    articleListView.showArticleError(page == 1,notice);
                }
            }
        });
    }
}
