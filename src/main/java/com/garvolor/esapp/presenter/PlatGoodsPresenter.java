/*
 * Backs a platform goods form. It loads base info, the logistics list and one goods record by id,
 * and it saves a goods record made of twenty-six values. Each method makes one call on the shared
 * API service with an anonymous ApiCallback. On success or failure, the callback fetches the
 * current GoodsPlatformView through getView when the reply arrives and does nothing if it is null.
 * The methods share only the view field, so replies can arrive in any order, and each reply has
 * its own success and failure method on the view.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.GoodsInputPresenter2;
import com.garvolor.esapp.contract.GoodsPlatformView;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsLogistics;
import com.garvolor.esapp.mvp.model.bean.GoodsPlatBaseInfoParam;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Its save method sends twenty-six values where GoodsPresenter2 sends fifteen. Its detail lookup
 * calls getGoodsById instead of getGoodsDetail.
 */
public final class PlatGoodsPresenter extends BasePresenter<GoodsPlatformView> implements GoodsInputPresenter2 {

    /**
     * Every callback reads this field through getView. setView swaps it, so replies go to
     * whichever view was set last.
     */
    private GoodsPlatformView view;

    public PlatGoodsPresenter(GoodsPlatformView view) {
        super(view);
        this.view = view;
    }

    /**
     * 加载商品信息
     */
    @Override
    public void getPlatBaseInfo() {
        // Takes no arguments. The unwrapped GoodsPlatBaseInfoParam, or null for a null wrapper,
        // goes to showPlatformGoodsInfo.
        ApiClient.Companion.getInstance().getService().getGoodsPlatBaseInfo(new ApiCallback<BaseObjResult<GoodsPlatBaseInfoParam>>() {
            @Override
            public void onSucceed(BaseObjResult<GoodsPlatBaseInfoParam> baseObjResult) {
                GoodsPlatformView view = getView();
                if (view !=null) {
                    view.showPlatformGoodsInfo(baseObjResult != null ? baseObjResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                GoodsPlatformView view = getView();
                if (view !=null) {
                    // Each request in this class has its own failure method, here showPlatformTip,
                    // so the view can tell which request failed.
                    view.showPlatformTip(notice);
                }
            }
        });
    }

    /**
     * Returns the stored view with no null check of its own. The callers in this class do that
     * check themselves.
     */
    public GoodsPlatformView getView() {
        return view;
    }

    @Override
    public void setView(GoodsPlatformView goodsPlatformView) {
        view = goodsPlatformView;
    }

    /**
     * 保存商品
     */
    @Override
    public void saveGoods(String goodsId, String categoryId, String shopCategoryId, String goodsType, String styleType, String name, String code,
                              String marketPrice, String price, String stockCount, String img, String skuGoods, String imgList, String contentId,
                              String logisticsTemplateId, String isMultiSku, String sku, String businessHours, String unuseType, String useRule, String isRefund,
                              String isDueRefund, String useType, String useDay, long startTime, long endTime) {
        // The twenty-four String parameters are checked in order, and the first null one throws,
        // so no request is sent. startTime and endTime are primitives and need no check.
        Intrinsics.checkNotNullParameter(goodsId, "goods_id");
        Intrinsics.checkNotNullParameter(categoryId, "category_id");
        Intrinsics.checkNotNullParameter(shopCategoryId, "shop_category_id");
        Intrinsics.checkNotNullParameter(goodsType, "goods_type");
        Intrinsics.checkNotNullParameter(styleType, "style_type");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(marketPrice, "market_price");
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(stockCount, "stock_count");
        Intrinsics.checkNotNullParameter(img, "img");
        Intrinsics.checkNotNullParameter(skuGoods, "sku_goods");
        Intrinsics.checkNotNullParameter(imgList, "img_list");
        Intrinsics.checkNotNullParameter(contentId, "content_id");
        Intrinsics.checkNotNullParameter(logisticsTemplateId, "logistics_template_id");
        Intrinsics.checkNotNullParameter(isMultiSku, "is_multi_sku");
        Intrinsics.checkNotNullParameter(sku, "sku");
        Intrinsics.checkNotNullParameter(businessHours, "business_hours");
        Intrinsics.checkNotNullParameter(unuseType, "unuse_type");
        Intrinsics.checkNotNullParameter(useRule, "use_rule");
        Intrinsics.checkNotNullParameter(isRefund, "is_refund");
        Intrinsics.checkNotNullParameter(isDueRefund, "is_due_refund");
        Intrinsics.checkNotNullParameter(useType, "use_type");
        Intrinsics.checkNotNullParameter(useDay, "use_day");
        // Twenty-four Strings and then startTime and endTime as longs, all passed by position. The
        // order must match updateGoodsDetail in the API service, since a swap between two Strings
        // still compiles. The two times are sent as given, with no range check here.
        ApiClient.Companion.getInstance().getService().updateGoodsDetail(goodsId, categoryId, shopCategoryId, goodsType, styleType, name, code, marketPrice, price, stockCount, img, skuGoods, imgList, contentId,
                logisticsTemplateId, isMultiSku, sku, businessHours, unuseType, useRule, isRefund, isDueRefund,
                useType, useDay, startTime, endTime, new ApiCallback<BaseObjResult<Object>>() {
                    @Override
                    public void onSucceed(BaseObjResult<Object> baseObjResult) {
                        GoodsPlatformView view = getView();
                        if (view !=null) {
                            // Success passes no data. The Object body is not read, and the view
                            // only learns that the save finished.
                            view.onPlatformGoodsSaved();
                        }
                    }

                    @Override
                    public void onFail(int i, String notice, String msg) {
                        Intrinsics.checkNotNullParameter(notice, "notice");
                        Intrinsics.checkNotNullParameter(msg, "msg");
                        GoodsPlatformView view = getView();
                        if (view !=null) {
                            view.showPlatformWarning(notice);
                        }
                    }
                });

    }

    /**
     * 加载物流
     */
    @Override
    public void getLogistics() {
        // Uses the same listGoodsLogistics request as GoodsPresenter2, but sends results and errors
        // to this view's own methods.
        ApiClient.Companion.getInstance().getService().listGoodsLogistics(new ApiCallback<BaseListResult<GoodsLogistics>>() {
            @Override
            public void onSucceed(BaseListResult<GoodsLogistics> baseListResult) {
                GoodsPlatformView view = getView();
                if (view !=null) {
                    // Passes the unwrapped list, or null when the wrapper is null.
                    view.showPlatformLogistics(baseListResult != null ? baseListResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                GoodsPlatformView view = getView();
                if (view !=null) {
                    view.showPlatformError(notice);
                }
            }
        });

    }

    /**
     * 加载商品详情
     * @param goods_id 商品id
     */
    @Override
    public void getGoodsDetail(String goods_id) {
        // A null goods_id throws before the request is made.
        Intrinsics.checkNotNullParameter(goods_id, "goods_id");
        // The id is sent unchanged, and the reply is a Goods object, as in GoodsPresenter2.
        ApiClient.Companion.getInstance().getService().getGoodsById(goods_id, new ApiCallback<BaseObjResult<Goods>>() {
            @Override
            public void onSucceed(BaseObjResult<Goods> platformGoodsBaseObjResult) {
                GoodsPlatformView view = getView();
                if (view !=null) {
                    // The Goods data, or null, reaches showPlatformGoods. A failure goes to
                    // showPlatformMessage instead.
                    view.showPlatformGoods(platformGoodsBaseObjResult != null ? platformGoodsBaseObjResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                GoodsPlatformView view = getView();
                if (view !=null) {
                    view.showPlatformMessage(notice);
                }
            }
        });

    }
}
