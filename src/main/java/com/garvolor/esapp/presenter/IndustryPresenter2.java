/*
 * Loads the full industry list in one unpaged request and gives it, or the failure notice, to a
 * DialingTabView. The view is held in a field that setView can replace or clear, and a null view
 * drops the response.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.DialingTabPresenter;
import com.garvolor.esapp.contract.DialingTabView;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;

/**
 * Loads the industry list
 */

public final class IndustryPresenter2 extends BasePresenter<DialingTabView> implements DialingTabPresenter {

    private DialingTabView view;

    public IndustryPresenter2(DialingTabView view) {
        super(view);
        this.view = view;
    }

    public DialingTabView getView() {
        return view;
    }

    @Override
    public void setView(DialingTabView view) {
        this.view = view;
    }

    @Override
    public void loadIndustryList() {
        // There is no paging, so the flag passed to showIndustries and showError is always true. A
        // null result reaches the view as a null list.
        ApiClient.Companion.getInstance().getService().listIndustries(new ApiCallback<BaseListResult<Industry>>() {
            @Override
            public void onSucceed(BaseListResult<Industry> result) {
                DialingTabView view = getView();
                if (view != null) view.showIndustries(true, result != null ? result.getData() : null);
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                // Only the notice is shown; code and msg are dropped.
                DialingTabView view = getView();
                if (view != null) view.showError(true, notice);
            }
        });
    }
}
