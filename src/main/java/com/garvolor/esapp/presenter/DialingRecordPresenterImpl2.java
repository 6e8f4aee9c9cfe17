/*
 * Fetches pages of customer call records for one industry, ten at a time, and hands each page or
 * the failure notice to the view. Every view call tells the view whether the reply is for page 1.
 * The view lives in mView and is looked up through getView inside each callback, so a cleared view
 * gets nothing.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.DialingRecordView2;
import com.garvolor.esapp.contract.CustomerCallListPresenter;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 拨号助手拨号记录presenter实现
 */
public final class DialingRecordPresenterImpl2 extends BasePresenter<DialingRecordView2> implements CustomerCallListPresenter{

    private DialingRecordView2 mView;

    public DialingRecordView2 getView() {

        return mView;
    }

    /**
     * Changes only this class's copy; BasePresenter keeps the view it got in the constructor.
     */
    @Override
    public void setView(DialingRecordView2 view) {

        mView=view;
    }

    public DialingRecordPresenterImpl2(DialingRecordView2 view) {
        super(view);
        mView=view;
    }

    @Override
    public void listCustomerCalls(int page, @NotNull String industry_id) {

        // Along with page, page size 10 and the industry id, two fixed arguments are sent: an
        // empty string and 0. page is captured by the callbacks, so it must not be reassigned in
        // this method.
        ApiClient.Companion.getInstance().getService().listCustomerCalls(page,10,"",0,industry_id,new ApiCallback<BaseListResult<DialingRecord>>() {
            @Override
            public void onSucceed(@Nullable BaseListResult<DialingRecord> result) {

                DialingRecordView2 view=getView();
                if(view!=null){
                    // page==1 tells the view whether this reply is the first page; a null result
                    // passes null data.
                    view.showDialingRecords(page==1,result!=null?result.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                DialingRecordView2 view=getView();
                if(view!=null){
                    // The failure also carries the first-page flag, so the view can tell a failed
                    // first load from a failed later page.
                    view.showDialingError(page==1,notice);
                }
            }
        });
    }
}
