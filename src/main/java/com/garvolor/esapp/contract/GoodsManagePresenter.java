package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * loadGoods and searchGoods carry a list position alongside the id.
 */
public interface GoodsManagePresenter extends Presenter {
    void loadGoods(String goodsId, String status, int position);

    void loadCategories();

    void updateGoods(int page, int status, String keyword, String categoryId);
    void searchGoods(String goodsId, String categoryId, int position);
}
