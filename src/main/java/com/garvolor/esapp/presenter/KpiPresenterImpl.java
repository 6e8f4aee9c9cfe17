/*
 * Fetches performance appraisal data for a KpiCategoryView2: getBranchKpiSetting loads branch
 * settings for four integer arguments, and listKpiCategories loads the category list. Each call is
 * an independent asynchronous request. Its callback checks the view field at delivery, so a view
 * cleared via setView simply receives nothing.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.BranchKpiSettingFragmentPresenter;
import com.garvolor.esapp.contract.KpiCategoryView2;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingResult;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 业绩考核Presenter实现类
 */
public final class KpiPresenterImpl extends BasePresenter<KpiCategoryView2> implements BranchKpiSettingFragmentPresenter {

    /**
     * Callbacks read this field when they fire; null turns every result into a no-op.
     */
    private KpiCategoryView2 view;

    public KpiPresenterImpl(KpiCategoryView2 view) {
        super(view);
        this.view = view;
    }

    public KpiCategoryView2 getView() {
        return view;
    }

    @Override
    public void setView(KpiCategoryView2 kpiCategoryView2) {
        this.view = kpiCategoryView2;
    }

    @Override
    public void getBranchKpiSetting(int left, int top, int right, int bottom) {
        // left, top, right and bottom are forwarded in that same order; nothing here checks their
        // values.
        ApiClient.Companion.getInstance().getService().getBranchKpiSetting(left,
                top,
                right,
                bottom,
                new ApiCallback<BaseObjResult<BranchKpiSettingResult>>() {
                    @Override
                    public void onSucceed(@Nullable BaseObjResult<BranchKpiSettingResult> data) {
                        if (view != null) {
                            view.showBranchKpiSetting(data == null ? null : data.getData());
                        }
                    }

                    @Override
                    public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                        if (view != null) {
                            view.showKpiCategoryTip(notice);
                        }
                    }
                });
    }

    @Override
    public void listKpiCategories() {
        ApiClient.Companion.getInstance().getService().listKpiCategories(new ApiCallback<BaseListResult<KpiCategory>>() {
            @Override
            public void onSucceed(@Nullable BaseListResult<KpiCategory> data) {
                if (view != null) {
                    // The list sits one level deeper than in the settings call: the response wraps
                    // a data object whose getList holds the categories, and either level being
                    // null gives the view null.
                    view.showKpiCategories(data == null ? null :
                            (data.getData() == null ? null : data.getData().getList()));
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                if (view != null) {
                    // Failure here uses a different view method from the settings request, which
                    // reports through showKpiCategoryTip.
                    view.showKpiCategoryError(notice);
                }
            }
        });
    }

}
