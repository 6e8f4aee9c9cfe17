/*
 * Asks the API service to parse an article URL and hands the parsed result to the current view.
 * parseArticleUrl starts the request, and its callback looks the view up through getView only when
 * the response arrives. So a view set with setView in the meantime receives the result, and a null
 * view drops it. Failures reach the view as the notice text only.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ArticleInputPresenter;
import com.garvolor.esapp.contract.ArticleInputUrlView;
import com.garvolor.esapp.mvp.model.bean.ArticleInputUrl;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ArticleInputUrlPresenterImpl extends BasePresenter<ArticleInputUrlView> implements ArticleInputPresenter {
    public ArticleInputUrlPresenterImpl(ArticleInputUrlView articleInputUrlView) {
        super(articleInputUrlView);
        this.view = articleInputUrlView;
    }

    public final ArticleInputUrlView getView() {
        return this.view;
    }

    @Override
    public void setView(ArticleInputUrlView articleInputUrlView) {
        this.view = articleInputUrlView;
    }

    @Override
    public void parseArticleUrl(final String url) {
        ApiClient.Companion.getInstance().getService().getArticleInputUrl(url, new ApiCallback<BaseObjResult<ArticleInputUrl>>() {
            @Override
            public void onSucceed(BaseObjResult<ArticleInputUrl> baseObjResult) {
                ArticleInputUrlView view;
                ArticleInputUrl data;
                if (baseObjResult != null) {
                    data = baseObjResult.getData();
                    if (data != null) {
                        // Writes the requested url into the returned bean before the view sees it,
                        // replacing any url the bean carried; this step is skipped when the result
                        // or its data is null.
                        data.setUrl(url);
                    }
                }
                view = getView();
                if (view != null) {
                    if (baseObjResult != null) {
                        data = baseObjResult.getData();
                    } else {
                        // A null result still reaches the view, as null data, rather than being
                        // dropped.
                        data = null;
                    }
                    view.showArticleUrl(data);
                }

            }

            @Override
            public void onFail(int errCode, String notice, String msg) {
                ArticleInputUrlView view = getView();
                if (view != null) {
                    view.showUrlError(notice);
                }

            }
        });
    }

    private ArticleInputUrlView view;
}
