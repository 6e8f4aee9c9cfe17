package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ScoreGoods;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Goods arrive paged with a success flag, and messages, results and errors use
 * separate methods.
 */
public interface ScoreGoodsView extends BaseView {
    void showScoreGoodsList(boolean success, BaseListBean<ScoreGoods> list);

    void showScoreGoodsMessage(String message);

    void showScoreGoodsResult(boolean success, String message);

    void showScoreGoodsError(String message);
}
