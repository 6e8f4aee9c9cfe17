/*
 * Loads one page of visit tracks for a client id through the shared ApiClient service. It hands
 * the page, or the failure notice, to the ClientVisitTrackView that is current when the response
 * arrives, and a null view drops the outcome.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.ClientVisitTrackPresenter;
import com.garvolor.esapp.contract.ClientVisitTrackView;
import com.garvolor.esapp.mvp.model.bean.ClientVisitTrack;
import com.garvolor.esapp.api.ApiClient;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ClientVisitPresenterImpl extends BasePresenter<ClientVisitTrackView> implements ClientVisitTrackPresenter {
    /**
     * Read by the callbacks at response time, so setView redirects the results of requests already
     * in flight.
     */
    private ClientVisitTrackView view;
    
    public ClientVisitPresenterImpl(ClientVisitTrackView view) {
        super(view);
        this.view = view;
    }
    
    public ClientVisitTrackView getView() {
        return this.view;
    }
    
    @Override
    public void setView(ClientVisitTrackView view) {
        this.view = view;
    }

    @Override
    public void listClientVisitTracks(String id, final int page) {
        // Uses a fixed page size of 20 and an empty string as the last argument. page == 1 tells
        // the view whether to replace or append: page 2 gives showVisitTracks(false, data).
        // Failures go to showVisitTrackResult with the same flag.
        ApiClient.Companion.getInstance().getService().listClientVisitTracks(id, page, 20, "", new ApiCallback<BaseListResult<ClientVisitTrack>>() {
            @Override
            public void onSucceed(BaseListResult<ClientVisitTrack> result) {
                ClientVisitTrackView it = ClientVisitPresenterImpl.this.getView();
                if (it != null) {
                    it.showVisitTracks(page == 1, result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientVisitTrackView it = ClientVisitPresenterImpl.this.getView();
                if (it != null) {
                    it.showVisitTrackResult(page == 1, notice);
                }
            }
        });
    }
}
