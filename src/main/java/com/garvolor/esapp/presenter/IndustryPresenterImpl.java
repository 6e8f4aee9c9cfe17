/*
 * Fetches the industry list from the API service and hands it to the current view. listIndustries
 * takes no arguments, and its callback reads the view through getView when the response arrives,
 * skipping the update if the view is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.IndustryView;
import com.garvolor.esapp.contract.IndustryListPresenter;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class IndustryPresenterImpl extends BasePresenter<IndustryView> implements IndustryListPresenter {
    public IndustryPresenterImpl(IndustryView industryView) {
        super(industryView);
        this.view = industryView;
    }

    public final IndustryView getView() {
        return this.view;
    }

    @Override
    public void setView(IndustryView industryView) {
        this.view = industryView;
    }

    @Override
    public void listIndustries() {
        ApiClient.Companion.getInstance().getService().listIndustries(new ApiCallback<BaseListResult<Industry>>() {
            @Override
            public void onSucceed(BaseListResult<Industry> baseListResult) {
                IndustryView view = getView();
                if (view != null) {
                    // The first argument is always true here, on success and on failure alike.
                    // getData goes to the view without unwrapping, and a null result becomes null.
                    view.showIndustries(true, baseListResult != null ? baseListResult.getData() : null);
                }
            }

            @Override
            public void onFail(int errCode, String notice, String msg) {
                IndustryView view = getView();
                if (view != null) {
                    // Only notice is forwarded; errCode and msg are dropped.
                    view.showIndustryError(true, notice);
                }
            }
        });
    }

    private IndustryView view;
}
