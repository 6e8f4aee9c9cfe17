package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsBaseInfoParam;
import com.garvolor.esapp.mvp.model.bean.GoodsLogistics;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Goods detail, base info parameters and the logistics list arrive as separate
 * calls.
 */
public interface GoodsEditView extends BaseView {
    void showGoodsError(String message);

    void onGoodsSaved();

    void showGoodsDetail(Goods goods);

    void showGoodsWarning(String message);

    void showGoodsBaseInfo(GoodsBaseInfoParam param);

    /**
     * Unlike the other list methods, the logistics list carries no success flag.
     */
    void showLogisticsList(BaseListBean<GoodsLogistics> list);

    void showGoodsMessage(String message);

    void showGoodsTip(String message);
}
