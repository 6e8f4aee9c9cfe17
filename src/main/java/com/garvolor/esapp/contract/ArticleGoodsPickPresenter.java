package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Goods picking: listShopCategories loads the goods categories, searchGoods pages the goods.
 */
public interface ArticleGoodsPickPresenter extends Presenter {
    /**
     * 加载商品分类
     */
    void listShopCategories();

    /**
     * 搜索商品
     */
    void searchGoods(int page, String searchStr, String category);
}
