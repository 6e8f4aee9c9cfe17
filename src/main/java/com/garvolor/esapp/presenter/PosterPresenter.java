/*
 * Loads pages of forwarded posters for a PosterManageView, 10 per page. The reply goes to
 * showPosterManage or showPosterManageError, with a flag that is true only when page is 1.
 * Failures pass only their notice. The view is read via getView when each reply arrives, so
 * clearing it with setView leaves pending replies with no target.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PosterManageView;
import com.garvolor.esapp.contract.PosterMineListPresenter;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Poster P 层
 *
 */

public final class PosterPresenter extends BasePresenter<com.garvolor.esapp.contract.PosterManageView> implements PosterMineListPresenter {

    private com.garvolor.esapp.contract.PosterManageView view;

    public PosterManageView getView() {
        return this.view;
    }

    @Override
    public void setView(com.garvolor.esapp.contract.PosterManageView posterManageView) {
        this.view = posterManageView;
    }

    public PosterPresenter(com.garvolor.esapp.contract.PosterManageView posterManageView) {
        super(posterManageView);
        this.view = posterManageView;
    }

    @Override
    public void listPosterForward(int page) {
        // After page and the size of 10, the service gets the constant 1 on every call; only page
        // varies.
        ApiClient.Companion.getInstance().getService().listPosterForward(page,10,1,new ApiCallback<BaseListResult<Poster>>() {
            @Override
            public void onSucceed(BaseListResult<Poster> result) {
                PosterManageView posterManageView = PosterPresenter.this.getView();
                if(posterManageView != null){
                    // page 1 gives true and page 2 gives false. A null result passes null data.
                    posterManageView.showPosterManage(page == 1,result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                PosterManageView posterManageView = PosterPresenter.this.getView();
                if(posterManageView != null){
                    posterManageView.showPosterManageError(page == 1,notice);
                }
            }
        });
    }
}
