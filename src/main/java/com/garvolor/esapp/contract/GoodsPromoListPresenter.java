/*
 * Presenter contract with a paged goods load filtered by category id, keyword and type, and an
 * update that takes a List of Goods.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.alsabex.base.presenter.Presenter;

import java.util.List;

public interface GoodsPromoListPresenter extends Presenter {
    void loadGoodsList(int page, String goodsCategoryId, String keyword, int type);
    void updateGoods(List<Goods> goods);
}
