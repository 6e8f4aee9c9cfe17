package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * addAgentGoods and removeAgentGoods carry the agent goods id and a status alongside the id.
 */
public interface GoodsManagePresenter extends Presenter {
    void addAgentGoods(String goodsId, String status, int position);

    void loadGoodsShopCategories();

    void searchGoods(int page, int status, String keyword, String categoryId);
    void removeAgentGoods(String goodsId, String categoryId, int position);
}
