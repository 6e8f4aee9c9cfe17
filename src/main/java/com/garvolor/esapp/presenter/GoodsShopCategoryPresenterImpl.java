/*
 * Creates, lists and edits goods categories through the API service and reports each outcome to
 * the current view. Each of the three operations asks EasyApplication at call time whether the
 * user is a manager, then uses the shop-category endpoint for managers and the goods-category
 * endpoint otherwise. The two callbacks in each pair behave identically. Callbacks fetch the view
 * through getView when the response arrives and do nothing if it is null. Each operation reports
 * failure through its own view method, each time with the notice text.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.GoodsCategoryView;
import com.garvolor.esapp.contract.GoodsShopCategoryPresenter;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

import java.util.List;

public final class GoodsShopCategoryPresenterImpl extends BasePresenter<GoodsCategoryView> implements GoodsShopCategoryPresenter {
    public GoodsShopCategoryPresenterImpl(GoodsCategoryView goodsCategoryView) {
        super(goodsCategoryView);
        this.view = goodsCategoryView;
        }

    public final GoodsCategoryView getView() { return this.view; }

    @Override
    public void setView(GoodsCategoryView goodsCategoryView) { this.view = goodsCategoryView; }

    @Override
    public void addCategory(final String parent_id, final String name) {
        // The role is read on every call rather than stored, so a role change between calls
        // switches the endpoint. For example, addCategory run as manager goes to addShopCategory,
        // and after the role changes the next call goes to addGoodsCategory.
        if (EasyApplication.Companion.getInstance().isManager()) {
            ApiClient.Companion.getInstance().getService().addShopCategory(parent_id, name, new ApiCallback<BaseObjResult<GoodsShopCategory>>() {
                @Override
                public void onSucceed(BaseObjResult<GoodsShopCategory> baseObjResult) {
                    GoodsCategoryView view = getView();

                    if (view != null) {
                        // parent_id and name are the caller's own arguments, captured by the
                        // callback and passed back alongside the created entity, so the view gets
                        // them even when the result or its data is null.
                        view.showCategoryDetail(parent_id, baseObjResult != null ? baseObjResult.getData() : null, name);
                    }

                }

                @Override
                public void onFail(int errCode, String notice, String msg) {
                    GoodsCategoryView view = getView();

                    if (view != null) {
                        // Add failures go to showCategoryTip, which differs from the methods used
                        // by the list and edit operations.
                        view.showCategoryTip(notice);
                    }

                }
            });
        } else {
            // Non-manager branch, with the same arguments and the same callback handling as the
            // manager branch above.
            ApiClient.Companion.getInstance().getService().addGoodsCategory(parent_id, name, new ApiCallback<BaseObjResult<GoodsShopCategory>>() {
                @Override
                public void onSucceed(BaseObjResult<GoodsShopCategory> baseObjResult) {
                    GoodsCategoryView view = getView();

                    if (view != null) {
                        view.showCategoryDetail(parent_id, baseObjResult != null ? baseObjResult.getData() : null, name);
                    }

                }

                @Override
                public void onFail(int errCode, String notice, String msg) {
                    GoodsCategoryView view = getView();

                    if (view != null) {
                        view.showCategoryTip(notice);
                    }

                }
            });
        }
    }

    @Override
    public void loadCategories() {
        // Same per-call role check as addCategory.
        if (EasyApplication.Companion.getInstance().isManager()) {
            ApiClient.Companion.getInstance().getService().listShopCategories(new ApiCallback<BaseListResult<GoodsShopCategory>>() {
                @Override
                public void onSucceed(BaseListResult<GoodsShopCategory> baseListResult) {
                    GoodsCategoryView view = getView();
                    if (view != null) {
                        BaseListBean<GoodsShopCategory> data;
                        List<GoodsShopCategory> list;
                        // Unwraps two levels, from the result to its BaseListBean to that bean's
                        // list. A null at either level gives showCategories(null), so the view
                        // sees no difference between a missing result and a missing list bean.
                        if (baseListResult != null && (data = baseListResult.getData()) != null) {
                            list = data.getList();
                        } else {
                            list = null;
                        }
                        view.showCategories(list);
                    }
                }
                @Override
                public void onFail(int errCode, String notice, String msg) {
                    GoodsCategoryView view = getView();
                    if (view != null) {
                        // List failures go to showCategoryMessage with the notice text.
                        view.showCategoryMessage(notice);
                    }
                }
            });
        } else {
            ApiClient.Companion.getInstance().getService().listGoodsShopCategories(new ApiCallback<BaseListResult<GoodsShopCategory>>() {
                @Override
                public void onSucceed(BaseListResult<GoodsShopCategory> baseListResult) {
                    GoodsCategoryView view = getView();
                    if (view != null) {
                        BaseListBean<GoodsShopCategory> data;
                        List<GoodsShopCategory> list;
                        if (baseListResult != null && (data = baseListResult.getData()) != null) {
                            list = data.getList();
                        } else {
                            list = null;
                        }
                        view.showCategories(list);
                    }
                }
                @Override
                public void onFail(int errCode, String notice, String msg) {
                    GoodsCategoryView view = getView();
                    if (view != null) {
                        view.showCategoryMessage(notice);
                    }
                }
            });
        }
    }
    /**
     * update and del are passed to the service unchanged in one request; their format is set by
     * the caller and the endpoint and is not checked here.
     */
    @Override
    public void updateOrDeleteCategory(String update, String del) {
        if (EasyApplication.Companion.getInstance().isManager()) {
            ApiClient.Companion.getInstance().getService().editShopCategories(update, del, new ApiCallback<BaseObjResult<Object>>() {
                @Override
                public void onSucceed(BaseObjResult<Object> baseObjResult) {
                    GoodsCategoryView view = getView();
                    if (view != null) {
                        // The response body is ignored; success carries no data to the view.
                        view.onCategorySaved();
                    }
                }

                @Override
                public void onFail(int errCode, String notice, String msg) {
                    GoodsCategoryView view = getView();

                    if (view != null) {
                        // Edit failures go to showCategoryError.
                        view.showCategoryError(notice);
                    }

                }
            });
        } else {
            // Non-manager edit endpoint, handled exactly like editShopCategories.
            ApiClient.Companion.getInstance().getService().modifyGoodsCategory(update, del, new ApiCallback<BaseObjResult<Object>>() {
                @Override
                public void onSucceed(BaseObjResult<Object> baseObjResult) {
                    GoodsCategoryView view = getView();
                    if (view != null) {
                        view.onCategorySaved();
                    }
                }

                @Override
                public void onFail(int errCode, String notice, String msg) {
                    GoodsCategoryView view = getView();

                    if (view != null) {
                        view.showCategoryError(notice);
                    }

                }
            });
        }
    }
    /**
     * Single view reference read by every callback; setView replaces it, and any callback still
     * pending uses whatever it holds when that callback runs.
     */
    private GoodsCategoryView view;

}
