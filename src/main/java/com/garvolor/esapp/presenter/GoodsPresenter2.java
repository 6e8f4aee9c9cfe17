/*
 * Backs a goods edit screen with four independent service calls: the logistics list, one goods
 * record by id, the base info for the form, and a save of a goods record made of fifteen string
 * fields. Each call takes an anonymous ApiCallback that, on success or failure, reads the current
 * GoodsEditView through getView and does nothing when it is null. The calls share no state except
 * the view field, so they can run in any order. Each failure goes to a different view method,
 * carrying the notice text.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.GoodsEditView;
import com.garvolor.esapp.contract.GoodsInputPresenter;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsBaseInfoParam;
import com.garvolor.esapp.mvp.model.bean.GoodsLogistics;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * 类名：GoodsPresenter2
 */
public final class GoodsPresenter2 extends BasePresenter<GoodsEditView> implements GoodsInputPresenter {

    /**
     * Set by the constructor and by setView. Every callback reads it through getView when the
     * reply arrives, not when the request is sent.
     */
    private GoodsEditView view;

    public GoodsPresenter2(GoodsEditView view) {
        super(view);
        this.view = view;
    }

    /**
     * Returns the stored field, which can be null after setView(null). Every callback checks for
     * that.
     */
    public GoodsEditView getView() {
        return view;
    }

    @Override
    public void setView(GoodsEditView goodsEditView) {
        view = goodsEditView;
    }

    /**
     * 加载商品物流
     */
    @Override
    public void getLogisticsList() {
        // Takes no arguments, so repeated calls ask for the same list. The view receives the data
        // list, or null when the result wrapper itself is null.
        ApiClient.Companion.getInstance().getService().listGoodsLogistics(new ApiCallback<BaseListResult<GoodsLogistics>>() {
            @Override
            public void onSucceed(BaseListResult<GoodsLogistics> baseListResult) {
                GoodsEditView view = getView();
                if (view != null) {
                    view.showLogisticsList(baseListResult != null ? baseListResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                GoodsEditView view = getView();
                if (view != null) {
                    // This request reports failure through showGoodsError, while the others use
                    // showGoodsMessage, showGoodsWarning and showGoodsTip, so the view can tell
                    // which request failed.
                    view.showGoodsError(notice);
                }
            }
        });
    }

    /**
     * 加载商品
     * @param goods_id :商品id
     */

    @Override
    public void getGoodsDetail(String goods_id) {
        // A null goods_id throws here, so no request is sent.
        Intrinsics.checkNotNullParameter(goods_id, "goods_id");
        ApiClient.Companion.getInstance().getService().getGoodsDetail(goods_id, new ApiCallback<BaseObjResult<Goods>>() {
            @Override
            public void onSucceed(BaseObjResult<Goods> goodsBaseObjResult) {
                GoodsEditView view = getView();
                if (view != null) {
                    // Passes the Goods object out of its wrapper. A null wrapper becomes null,
                    // which the view must accept.
                    view.showGoodsDetail(goodsBaseObjResult != null ? goodsBaseObjResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                GoodsEditView view = getView();
                if (view != null) {
                    view.showGoodsMessage(notice);
                }
            }
        });

    }

    /**
     * 保存商品信息
     */
    @Override
    public void submitGoods(String goodsId,
                          String categoryId,
                          String shopCategoryId,
                          String goodsType,
                          String styleType,
                          String name,
                          String code,
                          String marketPrice,
                          String price,
                          String stockCount,
                          String img,
                          String sku,
                          String imgList,
                          String content,
                          String logisticsTemplateId) {
        // The fifteen strings are checked in turn, so the first null one stops the method before
        // the request. The label names that field in the thrown message.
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
        Intrinsics.checkNotNullParameter(sku, "sku");
        Intrinsics.checkNotNullParameter(imgList, "img_list");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(logisticsTemplateId, "logistics_template_id");

        // All fifteen values are Strings passed by position, so their order must match addGoods
        // in the API service exactly. A swapped pair still compiles and sends the wrong fields.
        ApiClient.Companion.getInstance().getService().addGoods(goodsId, categoryId, shopCategoryId, goodsType, styleType, name, code, marketPrice, price, stockCount, img, sku, imgList, content, logisticsTemplateId, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> baseObjResult) {
                GoodsEditView view = getView();
                if (view != null) {
                    // Success passes no data. The Object body is not read, and the view only
                    // learns that the save finished.
                    view.onGoodsSaved();
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                GoodsEditView view = getView();
                if (view != null) {
                    view.showGoodsWarning(notice);
                }
            }
        });
    }

    /**
     * 加载商品基础信息
     */
    @Override
    public void getGoodsBaseInfo() {
        // Runs independently of getGoodsDetail. The view can receive base info and goods detail in
        // either order, depending on which reply comes back first.
        ApiClient.Companion.getInstance().getService().getGoodsBaseInfo(new ApiCallback<BaseObjResult<GoodsBaseInfoParam>>() {
            @Override
            public void onSucceed(BaseObjResult<GoodsBaseInfoParam> baseObjResult) {
                GoodsEditView view = getView();
                if (view != null) {
                    view.showGoodsBaseInfo(baseObjResult != null ? baseObjResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                GoodsEditView view = getView();
                if (view != null) {
                    // A failure here reaches showGoodsTip with the notice text and nothing else.
                    view.showGoodsTip(notice);
                }
            }
        });

    }
}
