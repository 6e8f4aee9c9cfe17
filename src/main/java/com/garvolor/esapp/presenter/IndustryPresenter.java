/*
 * Fetches the industry list through the shared ApiClient's service and passes it, or the failure
 * notice, to a TabView. The callback looks up the view when the response arrives and skips it if
 * it is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.TabPresenter;
import com.garvolor.esapp.contract.TabView;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.alsabex.base.mvp.model.api.base.BaseListResult;

public final class IndustryPresenter extends BasePresenter<TabView> implements TabPresenter {
    private TabView view;

    public TabView getView() {
        return this.view;
    }

    @Override
    public void setView(TabView view) {
        this.view = view;
    }

    @Override
    public void loadIndustries() {
        ApiClient.Companion.getInstance().getService().listIndustries(
                new ApiCallback<BaseListResult<Industry>>() {
                    @Override
                    public void onSucceed(BaseListResult<Industry> baseListResult) {
                        TabView tabView = IndustryPresenter.this.getView();
                        if (tabView != null) {
                            // The first argument is always true here, for both the list call and
                            // the error call; a null result becomes null data.
                            tabView.showIndustryList(true, baseListResult != null ? baseListResult.getData() : null);
                        }
                    }

                    @Override
                    public void onFail(int code, String notice, String msg) {
                        TabView tabView = IndustryPresenter.this.getView();
                        if (tabView != null) {
                            tabView.showIndustryError(true, notice);
                        }
                    }
                });
    }

    /**
     * Stores the view both in BasePresenter and in the local field that the callbacks read.
     */
    public IndustryPresenter(TabView view) {
        super(view);
        this.view = view;
    }
}
