/*
 * Fetches one detail record by article id and shows it on a LiveSchoolDetailView, or shows the
 * server's notice on failure. The ApiCallback reads the view through getView when the reply
 * arrives and drops the result if setView has cleared it.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LiveSchoolDetailView;
import com.garvolor.esapp.contract.LiveSchoolDetailPresenterContract;
import com.garvolor.esapp.mvp.model.bean.LiveSchoolDetail;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class LiveSchoolDetailPresenter extends BasePresenter<LiveSchoolDetailView> implements LiveSchoolDetailPresenterContract {
    private LiveSchoolDetailView view;

    public LiveSchoolDetailPresenter(LiveSchoolDetailView view) {
        super(view);
        this.view = view;
    }

    public final LiveSchoolDetailView getView() {
        return this.view;
    }

    @Override
    public final void setView(LiveSchoolDetailView liveSchoolDetailView) {
        this.view = liveSchoolDetailView;
    }

    @Override
    public void getLiveSchoolDetail(String article_id) {
        // article_id is sent as given; there is no paging, so no first-page flag is passed to the
        // view.
        ApiClient.Companion.getInstance().getService().getLiveSchoolDetail(article_id, new ApiCallback<BaseObjResult<LiveSchoolDetail>>() {
            @Override
            public void onSucceed(BaseObjResult<LiveSchoolDetail> data) {
                LiveSchoolDetailView view = LiveSchoolDetailPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // A missing reply body becomes a null detail for the view.
                view.showLiveSchoolDetail(data == null ? null : data.getData());
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                LiveSchoolDetailView view = LiveSchoolDetailPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // The numeric code and msg are not passed on.
                view.showLiveSchoolError(notice);
            }
        });
    }
}
