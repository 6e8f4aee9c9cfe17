package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Own goods input: the detail, the base-info and logistics lists, and the save with its fifteen
 * String fields in the order the form sends them.
 */
public interface GoodsInputPresenter extends Presenter {
    void getGoodsDetail(String goodsId);

    void getGoodsBaseInfo();

    void getLogisticsList();

    void submitGoods(String goodsId, String categoryId, String shopCategoryId, String goodsType, String styleType,
                     String name, String code, String marketPrice, String price, String stockCount, String img,
                     String sku, String imgList, String content, String logisticsTemplateId);
}
