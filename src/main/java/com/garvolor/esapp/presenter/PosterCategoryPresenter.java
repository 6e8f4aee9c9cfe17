/*
 * Fetches poster categories for a search type and passes the unwrapped category list to a
 * PosterCategoryView, or the failure notice to showPosterMessage. The first two request arguments
 * are constants, so only searchType varies from call to call. The view is read through getView at
 * reply time and skipped when null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PosterTabPresenter;
import com.garvolor.esapp.contract.PosterCategoryView;
import com.garvolor.esapp.mvp.model.bean.PosterCategory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * PosterCategory P 层
 *
 */

public final class PosterCategoryPresenter extends BasePresenter<PosterCategoryView> implements PosterTabPresenter {

    private PosterCategoryView view;

    public PosterCategoryView getView() {
        return this.view;
    }

    @Override
    public void setView(PosterCategoryView posterCategoryView) {
        this.view = posterCategoryView;
    }

    public PosterCategoryPresenter(PosterCategoryView posterCategoryView) {
        super(posterCategoryView);
        this.view = posterCategoryView;
    }

    @Override
    public void listPosterCategories(int searchType) {
        // The string "2" and the 1 are sent unchanged on every call. Editing them changes the
        // categories every caller of this presenter receives.
        ApiClient.Companion.getInstance().getService().listPosterCategories("2",1,searchType,new ApiCallback<BaseListResult<PosterCategory>>() {
            @Override
            public void onSucceed(BaseListResult<PosterCategory> result) {
                PosterCategoryView posterCategoryView = PosterCategoryPresenter.this.getView();
                if(posterCategoryView != null){
                    // A null result or null data gives the view null, not an empty list.
                    posterCategoryView.showPosterCategories(result != null && result.getData() != null ? result.getData().getList() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                // Only notice is shown; the Kotlin checks throw if it or msg is null.
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                PosterCategoryView view = PosterCategoryPresenter.this.getView();
                if(view != null){
                    view.showPosterMessage(notice);
                }
            }
        });
    }
}
