/*
 * Loads pages of posters within a category for a PosterShareView, 10 per page. The reply goes to
 * showPosterShares or showPosterShareMessage, with a flag that is true only when page is 1. The
 * view is looked up through getView when the reply arrives and skipped if null, so a view cleared
 * through setView ignores pending replies.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PosterShareView;
import com.garvolor.esapp.contract.PosterByCategoryPresenter;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

public final class PosterListPresenter extends BasePresenter<com.garvolor.esapp.contract.PosterShareView> implements PosterByCategoryPresenter {

    private com.garvolor.esapp.contract.PosterShareView view;

    public PosterShareView getView() {
        return this.view;
    }

    @Override
    public void setView(com.garvolor.esapp.contract.PosterShareView posterShareView) {
        this.view = posterShareView;
    }

    public PosterListPresenter(com.garvolor.esapp.contract.PosterShareView posterShareView) {
        super(posterShareView);
        this.view = posterShareView;
    }

    @Override
    public void listPosterByCategory(String ismanager_class, String category, int type, int page) {
        Intrinsics.checkNotNullParameter(ismanager_class, "ismanager_class");
        Intrinsics.checkNotNullParameter(category, "categoryId");
        ApiClient.Companion.getInstance().getService().listPosterByCategory(page,10, category, ismanager_class, type, new ApiCallback<BaseListResult<Poster>>() {
            @Override
            public void onSucceed(BaseListResult<Poster> result) {
                PosterShareView posterShareView = PosterListPresenter.this.getView();
                if(posterShareView != null){
                    // page 1 gives true and page 3 gives false. A null result passes null data
                    // with that flag.
                    posterShareView.showPosterShares(page==1,result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                PosterShareView posterShareView = PosterListPresenter.this.getView();
                if(posterShareView != null){
                    // Failures carry the same page-1 flag, so the view can tell a failed first
                    // load from a failed later page.
                    posterShareView.showPosterShareMessage(page==1,notice);
                }
            }
        });
    }
}
