/*
 * Lists the available goods logistics options and submits a chosen one, each through the shared
 * ApiClient's service, and sends the results to a GoodsLogisticsInputView. The two calls are
 * independent and nothing here orders them, so a submit can be sent without the list having been
 * loaded. Each callback fetches the view on completion and does nothing when it is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.GoodsLogisticsInputPresenter;
import com.garvolor.esapp.contract.GoodsLogisticsInputView;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.mvp.model.bean.GoodsLogistics;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

public final class LogisticsPresenter extends BasePresenter<GoodsLogisticsInputView> implements GoodsLogisticsInputPresenter {
    private GoodsLogisticsInputView view;

    public GoodsLogisticsInputView getView() {
        return this.view;
    }

    @Override
    public void setView(GoodsLogisticsInputView view) {
        this.view = view;
    }

    @Override
    public void loadLogistics() {
        ApiClient.Companion.getInstance().getService().listGoodsLogistics(new ApiCallback<BaseListResult<GoodsLogistics>>() {
            @Override
            public void onSucceed(BaseListResult<GoodsLogistics> result) {
                GoodsLogisticsInputView inputView = LogisticsPresenter.this.getView();
                if (inputView != null) {
                    // When the result object is null the view receives null, so showLogistics must
                    // accept a missing list.
                    inputView.showLogistics(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                GoodsLogisticsInputView inputView = LogisticsPresenter.this.getView();
                if (inputView != null) {
                    inputView.showLogisticsError(notice);
                }
            }
        });
    }

    @Override
    public void submitLogistics(final String logistics) {
        // The logistics string is passed to setLogistics as given; this method makes no check for
        // empty or null values.
        ApiClient.Companion.getInstance().getService().setLogistics(logistics, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                GoodsLogisticsInputView inputView = LogisticsPresenter.this.getView();
                if (inputView != null) {
                    // Success reports no data back; the response body is not read.
                    inputView.onLogisticsSubmitted();
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                GoodsLogisticsInputView inputView = LogisticsPresenter.this.getView();
                if (inputView != null) {
                    // Only the notice is shown; code and msg are discarded.
                    inputView.showSubmitLogisticsError(notice);
                }
            }
        });
    }

    public LogisticsPresenter(GoodsLogisticsInputView view) {
        super(view);
        this.view = view;
    }
}
