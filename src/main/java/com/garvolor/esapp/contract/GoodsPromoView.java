/*
 * View callbacks: a plain List of GoodsShopCategory on success, or a String error message.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface GoodsPromoView extends BaseView {
    void showCategories(List<GoodsShopCategory> categories);
    void showCategoryError(String msg);
}
