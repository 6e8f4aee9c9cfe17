/*
 * Loads one page of customer call records filtered by phone number and status, adding the industry
 * held by the application instance. It hands the list, or the error notice, to a
 * DialingRecordView. The view is read through getView when the response arrives, so a null view
 * drops the result.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.api.GarvoLorApi;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.DialingRecordView;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;

/**
 * Dialing History Presenter
 */

public final class DialingRecordPresenter extends BasePresenter<DialingRecordView> implements com.garvolor.esapp.contract.DialingRecordPresenter {

    private DialingRecordView view;

    public DialingRecordPresenter(DialingRecordView view) {
        super(view);
        this.view = view;
    }

    public DialingRecordView getView() {
        return view;
    }

    @Override
    public void setView(DialingRecordView view) {
        this.view = view;
    }

    @Override
    public void loadDialingRecords(final int page, @NotNull String tel, int status) {

        GarvoLorApi api = ApiClient.Companion.getInstance().getService();
        // The industry is read again on every call, so a change to the application's industry
        // applies to the next page loaded.
        Industry industry = EasyApplication.Companion.getInstance().getIndustry();
        // Falls back to an empty string when there is no industry or it has no id, so the request
        // always gets a non-null industry_id.
        String industry_id = "";
        if (industry != null && industry.getIndustry_id() != null) {
            industry_id = industry.getIndustry_id();
        }
        // The page size is fixed at 10. The page == 1 flag passed to the view is true only for the
        // first page.
        api.listCustomerCalls(page, 10, tel, status, industry_id, new ApiCallback<BaseListResult<DialingRecord>>() {
            @Override
            public void onSucceed(BaseListResult<DialingRecord> result) {
                DialingRecordView view = getView();
                if (view != null) view.showRecordList(page == 1, result != null ? result.getData() : null);
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                DialingRecordView view = getView();
                if (view != null) view.showRecordError(page == 1, notice);
            }
        });
    }
}
