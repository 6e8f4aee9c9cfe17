/*
 * Loads one page of a poster collection from the API service and passes it to the current view,
 * with a flag saying whether it is the first page.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PosterListView;
import com.garvolor.esapp.contract.PosterCollectionPresenter;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class PosterListPresenterImpl extends BasePresenter<PosterListView> implements PosterCollectionPresenter {
    public PosterListPresenterImpl(PosterListView posterListView) {
        super(posterListView);
        this.view = posterListView;
    }

    public final PosterListView getView() {
        return this.view;
    }

    @Override
    public void setView(PosterListView posterListView) {
        this.view = posterListView;
    }

    @Override
    public void loadPosters(final int page) {

        // Page size is fixed at 10 and the third argument at 1; only page varies between calls.
        ApiClient.Companion.getInstance().getService().listPosterCollection(page, 10, 1, new ApiCallback<BaseListResult<Poster>>() {
            @Override
            public void onSucceed(BaseListResult<Poster> baseListResult) {
                PosterListView view = getView();
                if (view != null) {
                    // page is captured by the callback, so the flag reflects the requested page:
                    // loadPosters(1) gives true and loadPosters(2) gives false, for both data and
                    // error messages.
                    view.showPosters(page == 1, baseListResult != null ? baseListResult.getData() : null);
                }

            }

            @Override
            public void onFail(int errCode, String notice, String msg) {
                PosterListView view = getView();
                if (view != null) {
                    view.showPosterMessage(page == 1, notice);
                }

            }
        });

    }

    private PosterListView view;
}
