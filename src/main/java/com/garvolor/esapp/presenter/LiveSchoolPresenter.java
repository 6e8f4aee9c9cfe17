/*
 * Loads paged lists of live school entries and passes each page, or the failure notice, to a
 * LiveSchoolView. The request goes through the shared ApiClient service. The callback checks the
 * current view through getView at reply time.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.LiveSchoolView;
import com.garvolor.esapp.contract.LiveSchoolListPresenter;
import com.garvolor.esapp.mvp.model.bean.LiveSchool;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class LiveSchoolPresenter extends BasePresenter<LiveSchoolView> implements LiveSchoolListPresenter {
    private LiveSchoolView view;

    public LiveSchoolPresenter(LiveSchoolView view) {
        super(view);
        this.view = view;
    }

    public final LiveSchoolView getView() {
        return this.view;
    }

    @Override
    public final void setView(LiveSchoolView liveSchoolView) {
        this.view = liveSchoolView;
    }

    @Override
    public void listLiveSchools(final int page) {
        // Page size is fixed at 10 and page is the only filter. Both outcomes report page == 1, so
        // page 1 gives true and any later page gives false.
        ApiClient.Companion.getInstance().getService().listLiveSchools(page, 10, new ApiCallback<BaseListResult<LiveSchool>>() {
            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onSucceed(BaseListResult<LiveSchool> data) {
                LiveSchoolView view = LiveSchoolPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // A null reply body is passed as a null list.
                view.showLiveSchools(page == 1, data == null ? null : data.getData());
            }

            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onFail(int code, String notice, String msg) {
                LiveSchoolView view = LiveSchoolPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Only the notice text and the first-page flag reach the view.
                view.showLiveSchoolMessage(page == 1, notice);
            }
        });
    }
}
