/*
 * Fetches KPI categories and a company's KPI settings from the API service and passes them to the
 * current view. The two requests are independent and can be issued in either order. Each callback
 * fetches the view through getView when the response arrives and does nothing if it is null. Each
 * request reports failure through its own view method, with the notice text.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.KpiSettingView;
import com.garvolor.esapp.contract.CompanyKpiSettingPresenter;
import com.garvolor.esapp.mvp.model.bean.CompanyKpiSettingResult;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

import java.util.List;

public final class KpiCategoryPresenterImpl extends BasePresenter<KpiSettingView> implements CompanyKpiSettingPresenter {
    public KpiCategoryPresenterImpl(KpiSettingView kpiSettingView) {
        super(kpiSettingView);
        this.view = kpiSettingView;
    }

    public final KpiSettingView getView() {
        return this.view;
    }

    @Override
    public void setView(KpiSettingView kpiSettingView) {
        this.view = kpiSettingView;
    }

    @Override
    public void listKpiCategories() {
        ApiClient.Companion.getInstance().getService().listKpiCategories(new ApiCallback<BaseListResult<KpiCategory>>() {
            @Override
            public void onSucceed(BaseListResult<KpiCategory> baseListResult) {
                KpiSettingView view = getView();
                if (view != null) {
                    // Two-step unwrap: the result holds a BaseListBean, which holds the list. A
                    // null at either step yields showKpiList(null).
                    BaseListBean<KpiCategory> data = baseListResult != null ? baseListResult.getData() : null;
                    List<KpiCategory> list = data != null ? data.getList() : null;
                    view.showKpiList(list);
                }
            }
            @Override
            public void onFail(int errCode, String notice, String msg) {
                KpiSettingView view = getView();
                if (view != null) {
                    // Category failures go to showKpiError and setting failures to showKpiMessage,
                    // so the view can tell the two requests apart.
                    view.showKpiError(notice);
                }
            }
        });
    }

    @Override
    public void getCompanyKpiSetting(int page, int tag) {
        // page and tag go to the service unchanged, and nothing here checks their range. The view
        // receives only the setting object, not the page it came from.
        ApiClient.Companion.getInstance().getService().getCompanyKpiSetting(page, tag, new ApiCallback<BaseObjResult<CompanyKpiSettingResult>>() {
                    @Override
                    public void onSucceed(BaseObjResult<CompanyKpiSettingResult> baseObjResult) {
                        KpiSettingView view = getView();
                        if (view != null) {
                            CompanyKpiSettingResult setting = baseObjResult != null ? baseObjResult.getData() : null;
                            view.showKpiSetting(setting);
                        }

                    }
                    @Override
                    public void onFail(int errCode, String notice, String msg) {
                        KpiSettingView view = getView();
                        if (view != null) {
                            view.showKpiMessage(notice);
                        }
                    }
                });
    }
    /**
     * Read by both callbacks at response time; setView swaps it.
     */
    private KpiSettingView view;
}
