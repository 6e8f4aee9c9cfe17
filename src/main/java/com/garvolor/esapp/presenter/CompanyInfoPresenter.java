/*
 * Submits a dialing entry built from a phone number, type, name, company name and industry id,
 * then tells a ResetView2 whether it was saved. On success the response body is ignored and only
 * onDialingSaved is called. On failure the server notice goes to showInputError, and the code and
 * msg values are dropped.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.DialingInputPresenter;
import com.garvolor.esapp.contract.ResetView2;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class CompanyInfoPresenter extends BasePresenter<ResetView2> implements DialingInputPresenter {
    private ResetView2 view;

    public CompanyInfoPresenter(ResetView2 resetView2) {
        super(resetView2);
        this.view = resetView2;
    }

    public ResetView2 getView() {
        return this.view;
    }

    @Override
    public void setView(ResetView2 resetView2) {
        this.view = resetView2;
    }

    @Override
    public void addDialing(String tel, int type, String name, String companyName, String industryId) {
        // All five arguments are sent as given; this method checks none of them.
        ApiClient.Companion.getInstance().getService().addDialing(tel, type, name, companyName, industryId, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                // The view is read when the reply arrives, so a view cleared through setView in
                // the meantime gets no callback.
                ResetView2 view = CompanyInfoPresenter.this.getView();
                if (view != null) {
                    view.onDialingSaved();
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ResetView2 view = CompanyInfoPresenter.this.getView();
                if (view != null) {
                    view.showInputError(notice);
                }
            }
        });
    }
}
