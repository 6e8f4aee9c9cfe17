package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Platform goods input: the detail, the platform base info and logistics lists, and the save with
 * twenty-four String fields followed by the use period start and end.
 */
public interface GoodsInputPresenter2 extends Presenter {
    void getGoodsDetail(String goodsId);

    void getPlatBaseInfo();

    void getLogistics();

    void saveGoods(String goodsId, String categoryId, String shopCategoryId, String goodsType, String styleType,
                   String name, String code, String marketPrice, String price, String stockCount, String img,
                   String skuGoods, String imgList, String contentId, String logisticsTemplateId, String isMultiSku,
                   String sku, String businessHours, String unuseType, String useRule, String isRefund,
                   String isDueRefund, String useType, String useDay, long startTime, long endTime);
}
