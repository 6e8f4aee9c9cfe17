/*
 * View callbacks for goods categories, paged goods, errors and messages. Categories come as a
 * plain List, while goods use BaseListBean.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface GoodsListView extends BaseView {
    void showGoodsCategories(List<GoodsShopCategory> categories);
    void showGoods(boolean refresh, BaseListBean<Goods> goods);
    /**
     * Shares the leading boolean flag with showGoods.
     */
    void showGoodsError(boolean refresh, String errorMsg);
    void showGoodsMessage(String msg);
}
