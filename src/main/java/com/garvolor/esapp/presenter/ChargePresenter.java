/*
 * Fetches one page of charge records within a time range and hands the list, or the failure
 * notice, to a ChargeListView along with a flag telling whether this was the first page. Both
 * callbacks reread the view field through getView, so clearing it with setView before the reply
 * drops the result.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ChargeListView;
import com.garvolor.esapp.contract.ChargeListPresenter;
import com.garvolor.esapp.mvp.model.bean.Charge;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ChargePresenter extends BasePresenter<ChargeListView> implements ChargeListPresenter {
    private ChargeListView view;

    public ChargePresenter(ChargeListView chargeListView) {
        super(chargeListView);
        this.view = chargeListView;
    }

    public ChargeListView getView() {
        return this.view;
    }

    @Override
    public void setView(ChargeListView chargeListView) {
        this.view = chargeListView;
    }

    @Override
    public void listCharges(final int page, long startTime, long endTime) {
        // The page size is fixed at 10, and page, startTime and endTime go to the service
        // unchanged. page is final so the anonymous callback can read it when the reply arrives.
        ApiClient.Companion.getInstance().getService().listCharges(page, 10, startTime, endTime, new ApiCallback<BaseListResult<Charge>>() {
            @Override
            public void onSucceed(BaseListResult<Charge> result) {
                ChargeListView view = ChargePresenter.this.getView();
                if (view != null) {
                    // firstPage is true only for page 1: page 1 gives true, while page 2, page 0
                    // or any negative value gives false.
                    boolean firstPage = true;
                    if (page != 1) {
                        firstPage = false;
                    }
                    view.showChargeList(firstPage, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ChargeListView view = ChargePresenter.this.getView();
                if (view != null) {
                    boolean firstPage = true;
                    if (page != 1) {
                        firstPage = false;
                    }
                    view.showChargeState(firstPage, notice);
                }
            }
        });
    }
}
