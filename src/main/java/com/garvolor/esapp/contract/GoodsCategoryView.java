/*
 * View callbacks for goods categories: a list, one category's detail, a save signal, and String
 * tips, errors and messages.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface GoodsCategoryView extends BaseView {
    void showCategories(List<GoodsShopCategory> categories);
    void showCategoryError(String errorMsg);
    void showCategoryDetail(String id,GoodsShopCategory category,String name);
    void showCategoryTip(String tip);
    /**
     * Takes no arguments.
     */
    void onCategorySaved();
    void showCategoryMessage(String msg);
}
