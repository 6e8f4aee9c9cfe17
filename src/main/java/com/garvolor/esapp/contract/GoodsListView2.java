package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Goods arrive paged with a success flag, and onLiveGoodsSaved takes no arguments.
 */
public interface GoodsListView2 extends BaseView {
    void showGoodsListResult(boolean success, String message);

    void showGoodsListError(String message);

    void onLiveGoodsSaved();

    void showGoodsListPage(boolean success, BaseListBean<Goods> list);
}
