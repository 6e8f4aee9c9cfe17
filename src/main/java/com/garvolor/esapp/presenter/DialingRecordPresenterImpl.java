/*
 * Loads the details of one dialing entry and the call history for a customer, delivering each
 * asynchronous result to a DialingDetailView. getDialing and listCustomerCalls are independent
 * requests with their own callbacks. Both read the view field when a reply arrives, so clearing it
 * with setView drops results that are still in flight.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.DialingDetailView;
import com.garvolor.esapp.contract.DialingDetailPresenter;
import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 外呼记录Presenter实现类
 */

public final class DialingRecordPresenterImpl extends BasePresenter<DialingDetailView> implements DialingDetailPresenter {

    /**
     * Separate from whatever the base class keeps; only this field decides where results go.
     */
    private DialingDetailView view;

    public DialingRecordPresenterImpl(DialingDetailView view) {
        super(view);
        this.view = view;
    }

    public DialingDetailView getView() {
        return view;
    }

    @Override
    public void setView(DialingDetailView dialingDetailView) {
        this.view = dialingDetailView;
    }

    @Override
    public void getDialing(@NotNull String company_tel_id) {
        ApiClient.Companion.getInstance().getService().getDialing(company_tel_id,
                new ApiCallback<BaseObjResult<Dialing>>() {
                    @Override
                    public void onSucceed(@Nullable BaseObjResult<Dialing> data) {
                        if (view != null) {
                            // A null response object becomes a null detail for the view.
                            view.showDialingDetail(data == null ? null : data.getData());
                        }
                    }

                    @Override
                    public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                        if (view != null) {
                            view.showDialingTip(notice);
                        }
                    }
                });
    }

    @Override
    public void listCustomerCalls(@NotNull String tel,
                                 int type,
                                 @NotNull String industry_id) {
        // Asks for page 1 with Integer.MAX_VALUE as the page size, so the whole history is
        // requested in one page rather than paged; tel, type and industry_id follow as filters.
        ApiClient.Companion.getInstance().getService().listCustomerCalls(1,
                Integer.MAX_VALUE,
                tel,
                type,
                industry_id,
                new ApiCallback<BaseListResult<DialingRecord>>() {
                    @Override
                    public void onSucceed(@Nullable BaseListResult<DialingRecord> data) {
                        if (view != null) {
                            view.showDialingHistory(data == null ? null : data.getData());
                        }
                    }

                    @Override
                    public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                        if (view != null) {
                            // Only the notice text reaches the view; code and msg are not used.
                            view.showDialingError(notice);
                        }
                    }
                });
    }

}
