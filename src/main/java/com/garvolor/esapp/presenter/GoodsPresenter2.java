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
import f.b0.c.h_2;

/**
 * 类名：GoodsPresenter2
 */
public final class GoodsPresenter2 extends BasePresenter<GoodsEditView> implements GoodsInputPresenter {

    /**
     * Kept apart from the base class. getView returns this field, so callbacks see whatever
     * setView last stored, including null.
     */
    private GoodsEditView view;

    public GoodsPresenter2(GoodsEditView view) {
        super(view);
        this.view = view;
    }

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
    public void loadGoodsLogistics() {
        // Each request here sends its failure to a different view method (error, message, warning,
        // tip), so the view can tell which load failed.
        ApiClient.Companion.getInstance().getApiService().getGoodsLogistics(new ApiCallback<BaseListResult<GoodsLogistics>>() {
            @Override
            public void onSucceed(BaseListResult<GoodsLogistics> baseListResult) {
                GoodsEditView view = getView();
                if (view != null) {
                    // When the envelope is null, the logistics list reaches the view as null.
                    view.showLogisticsList(baseListResult != null ? baseListResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                h_2.e(notice, "notice");
                h_2.e(msg, "msg");
                GoodsEditView view = getView();
                if (view != null) {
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
    public void loadGoods(String goods_id) {
        h_2.e(goods_id, "goods_id");
        // The result and its failure notice go to showGoodsDetail and showGoodsMessage. Data may
        // be null.
        ApiClient.Companion.getInstance().getApiService().getGoods(goods_id, new ApiCallback<BaseObjResult<Goods>>() {
            @Override
            public void onSucceed(BaseObjResult<Goods> goodsBaseObjResult) {
                GoodsEditView view = getView();
                if (view != null) {
                    view.showGoodsDetail(goodsBaseObjResult != null ? goodsBaseObjResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                h_2.e(notice, "notice");
                h_2.e(msg, "msg");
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
    public void saveGoods(String goodsId,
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
        h_2.e(goodsId, "goods_id");
        h_2.e(categoryId, "category_id");
        h_2.e(shopCategoryId, "shop_category_id");
        h_2.e(goodsType, "goods_type");
        h_2.e(styleType, "style_type");
        h_2.e(name, "name");
        h_2.e(code, "code");
        h_2.e(marketPrice, "market_price");
        h_2.e(price, "price");
        h_2.e(stockCount, "stock_count");
        h_2.e(img, "img");
        h_2.e(sku, "sku");
        h_2.e(imgList, "img_list");
        h_2.e(content, "content");
        h_2.e(logisticsTemplateId, "logistics_template_id");

        // All fifteen values are Strings passed by position, so their order must match saveGoods
        // in the API service exactly. A swapped pair still compiles and sends the wrong fields.
        ApiClient.Companion.getInstance().getApiService().saveGoods(goodsId, categoryId, shopCategoryId, goodsType, styleType, name, code, marketPrice, price, stockCount, img, sku, imgList, content, logisticsTemplateId, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> baseObjResult) {
                // The response body is not read; success only clears the form. On failure the form
                // is left as entered and the notice is shown as a warning.
                GoodsEditView view = getView();
                if (view != null) {
                    view.clearGoodsForm();
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                h_2.e(notice, "notice");
                h_2.e(msg, "msg");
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
    public void loadGoodsBaseInfo() {
        // Base info for the edit form. A null envelope gives the view null, and failures go to
        // showGoodsTip.
        ApiClient.Companion.getInstance().getApiService().getGoodsBaseInfo(new ApiCallback<BaseObjResult<GoodsBaseInfoParam>>() {
            @Override
            public void onSucceed(BaseObjResult<GoodsBaseInfoParam> baseObjResult) {
                GoodsEditView view = getView();
                if (view != null) {
                    view.showGoodsBaseInfo(baseObjResult != null ? baseObjResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                h_2.e(notice, "notice");
                h_2.e(msg, "msg");
                GoodsEditView view = getView();
                if (view != null) {
                    view.showGoodsTip(notice);
                }
            }
        });

    }
}
