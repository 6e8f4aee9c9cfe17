/*
 * Loads the shop category list for a GoodsPromoView through the shared ApiClient service, with no
 * paging or arguments. The callback unwraps the result to a plain list, or takes the server notice
 * on failure. It sends that to the view set at response time and drops it when no view is set.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.GoodsPromoPresenter;
import com.garvolor.esapp.contract.GoodsPromoView;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.garvolor.esapp.api.ApiClient;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

import java.util.List;

public final class ShopCategoryPresenterImpl extends BasePresenter<GoodsPromoView> implements GoodsPromoPresenter {
    /**
     * Looked up by the callbacks at response time, so setView affects requests already sent.
     */
    private GoodsPromoView view;
    
    public ShopCategoryPresenterImpl(GoodsPromoView view) {
        super(view);
        this.view = view;
    }
    
    public GoodsPromoView getView() {
        return this.view;
    }
    
    @Override
    public void setView(GoodsPromoView view) {
        this.view = view;
    }

    @Override
    public void loadShopCategories() {
        ApiClient.Companion.getInstance().getService().listShopCategories(new ApiCallback<BaseListResult<GoodsShopCategory>>() {
            @Override
            public void onSucceed(BaseListResult<GoodsShopCategory> result) {
                GoodsPromoView it = ShopCategoryPresenterImpl.this.getView();
                if (it != null) {
                    // If either level is null, the result or its data bean, the view gets
                    // showCategories(null) rather than an exception.
                    BaseListBean<GoodsShopCategory> data = result == null ? null : result.getData();
                    List<GoodsShopCategory> list = data == null ? null : data.getList();
                    it.showCategories(list);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                GoodsPromoView it = ShopCategoryPresenterImpl.this.getView();
                if (it != null) {
                    it.showCategoryError(notice);
                }
            }
        });
    }
}
