/*
 * Saves an article quote through the API service and tells the current view whether it worked.
 * saveArticleQuote passes url, img and from unchanged. Its callback reads the view through getView
 * when the response arrives and skips a null view.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ArticleQuoteSavePresenter;
import com.garvolor.esapp.contract.ImportView;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ShareLinkPresenterImpl extends BasePresenter<ImportView> implements ArticleQuoteSavePresenter {
    public ShareLinkPresenterImpl(ImportView importView) {
        super(importView);
        this.view = importView;
    }

    public final ImportView getView() {
        return this.view;
    }

    @Override
    public void setView(ImportView importView) {
        this.view = importView;
    }

    @Override
    public void saveArticleQuote(String url, String img, String from) {
        ApiClient.Companion.getInstance().getService().saveArticleQuote(url, img, from, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> baseObjResult) {
                ImportView view = getView();
                if (view != null) {
                    // The response body is ignored; success only triggers onArticlePublished.
                    view.onArticlePublished();
                }
            }

            @Override
            public void onFail(int errCode, String notice, String msg) {
                ImportView view = getView();
                if (view != null) {
                    // Only notice reaches the view; errCode and msg are dropped.
                    view.showImportMessage(notice);
                }
            }
        });
    }

    private ImportView view;
}
