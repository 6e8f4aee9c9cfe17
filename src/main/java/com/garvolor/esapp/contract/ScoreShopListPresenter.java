package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * The contract does not check points against num.
 */
public interface ScoreShopListPresenter extends Presenter {
    // 兑换积分商品
    void exchangeScoreGoods(String goodsId, int num, int points);

    /**
     * configId and page are adjacent ints.
     */
    void listScoreGoods(int configId, int page);
}
