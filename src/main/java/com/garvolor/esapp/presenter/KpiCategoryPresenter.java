/*
 * Loads the full list of KPI categories, with no request arguments, and hands it to a
 * KpiCategoryView. On success the list is unwrapped from the result's data, and if the result or
 * its data is null the view gets null instead. On failure only the notice text reaches
 * showKpiCategoryError. The view is read via getView when the reply comes, and the update is
 * skipped if it is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.KpiCategoryView;
import com.garvolor.esapp.contract.KpiRankTabPresenter;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Category P 层
 *
 */

public final class KpiCategoryPresenter extends BasePresenter<com.garvolor.esapp.contract.KpiCategoryView> implements KpiRankTabPresenter {

    /**
     * This field is swapped by setView and read by the callbacks only at reply time.
     */
    private com.garvolor.esapp.contract.KpiCategoryView view;

    public KpiCategoryView getView() {
        return this.view;
    }

    @Override
    public void setView(KpiCategoryView kpiCategoryView) {
        this.view = kpiCategoryView;
    }

    public KpiCategoryPresenter(KpiCategoryView kpiCategoryView) {
        super(kpiCategoryView);
        this.view = kpiCategoryView;
    }

    @Override
    public void listKpiCategories() {
        ApiClient.Companion.getInstance().getService().listKpiCategories(new ApiCallback<BaseListResult<KpiCategory>>() {
            @Override
            public void onSucceed(BaseListResult<KpiCategory> result) {
                KpiCategoryView kpiCategoryView = KpiCategoryPresenter.this.getView();
                if(kpiCategoryView != null){
                    // When result and data are both present, the view gets getData().getList(),
                    // passed exactly as returned. When the result is null or its data is null, the
                    // view gets null.
                    kpiCategoryView.showKpiCategoryList(result != null && result.getData() != null ?  result.getData().getList()  :  null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                // Either string being null makes the Kotlin check throw before the view is
                // reached. errorCode is not used.
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                KpiCategoryView kpiCategoryView = KpiCategoryPresenter.this.getView();
                if(kpiCategoryView != null){
                    kpiCategoryView.showKpiCategoryError(notice);
                }
            }
        });
    }
}
