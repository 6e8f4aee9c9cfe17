package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Goods category management: add a category, load the list, and edit or delete in one call.
 */
public interface GoodsShopCategoryPresenter extends Presenter {
    /**
     * 新增分类
     */
    void addCategory(String parentId, String name);

    /**
     * 加载分类列表
     */
    void loadCategories();

    /**
     * 修改或删除分类
     */
    void updateOrDeleteCategory(String update, String del);
}
