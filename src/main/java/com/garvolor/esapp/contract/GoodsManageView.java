package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.View2;

import java.util.List;

/**
 * Categories arrive as a plain List, while goods arrive wrapped in BaseListBean.
 */
public interface GoodsManageView extends View2 {
    void showGoodsList(boolean refresh, BaseListBean<Goods> goods);
    /**
     * Reports a status change for the item at the given index.
     */
    void showGoodsStatusChanged(String role, int index);
    void showGoodsDeleted(String userId, int type);
    void showGoodsError(String msg);
    void showStatusError(String msg);

    void showCategories(List<GoodsShopCategory> categories);
    void showCategoryError(String msg);

    /**
     * Only the goods list error carries a refresh flag; other errors carry just a message.
     */
    void showGoodsListError(boolean refresh, String s);
}
