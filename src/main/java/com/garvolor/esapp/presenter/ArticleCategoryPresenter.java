/*
 * Fetches the article categories for a given view mode and hands them to an ArticleCategoryView.
 * The request goes through the shared ApiClient service with an anonymous ApiCallback. On success
 * the category list is unwrapped from the list result, and on failure only the notice text is
 * passed on. Each callback reads the view through getView when the reply arrives.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ArticleCategoryView;
import com.garvolor.esapp.contract.ArticleTabPresenter;
import com.garvolor.esapp.mvp.model.bean.ArticleCategory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Article P 层
 *
 */

public final class ArticleCategoryPresenter extends BasePresenter<com.garvolor.esapp.contract.ArticleCategoryView> implements ArticleTabPresenter {

    /**
     * Each callback reads this field only when the reply arrives. A view swapped via setView in
     * the meantime receives that reply, and a null here makes the reply go nowhere.
     */
    private com.garvolor.esapp.contract.ArticleCategoryView view;

    public ArticleCategoryPresenter(com.garvolor.esapp.contract.ArticleCategoryView articleCategoryView) {
        super(articleCategoryView);
        this.view = articleCategoryView;
    }

    public ArticleCategoryView getView() {
        return this.view;
    }

    @Override
    public void setView(ArticleCategoryView articleCategoryView) {
        this.view = articleCategoryView;
    }


    @Override
    public void loadArticleCategories(int viewMode) {
        ApiClient.Companion.getInstance().getService().listArticleCategories(viewMode, new ApiCallback<BaseListResult<ArticleCategory>>() {
            @Override
            public void onSucceed(BaseListResult<ArticleCategory> result) {
                ArticleCategoryView view = ArticleCategoryPresenter.this.getView();
                if(view != null){
                    // With a result whose data is present, the view gets getData().getList(). If
                    // either result or its data is null, the view gets null rather than an empty
                    // list.
                    view.showArticleCategories(result != null && result.getData() != null ?  result.getData().getList()  : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ArticleCategoryView view = ArticleCategoryPresenter.this.getView();
                if(view != null){
                    // Only notice reaches the view; errorCode and msg go no further than the null
                    // checks above.
                    view.showArticleCategoryError(notice);
                }
            }
        });
    }
}
