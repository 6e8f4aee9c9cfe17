/*
 * Declares the callbacks a platform goods edit screen receives: goods detail, base info, a
 * logistics page, a saved signal and several message strings.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsLogistics;
import com.garvolor.esapp.mvp.model.bean.GoodsPlatBaseInfoParam;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. Base info uses GoodsPlatBaseInfoParam rather than GoodsBaseInfoParam.
 */
public interface GoodsPlatformView extends BaseView {
    void showPlatformGoods(Goods goods);

    void showPlatformWarning(String message);

    void showPlatformMessage(String message);

    void showPlatformTip(String message);

    /**
     * Takes no arguments, unlike every other callback here, which each carry one value.
     */
    void onPlatformGoodsSaved();

    void showPlatformLogistics(BaseListBean<GoodsLogistics> list);

    void showPlatformGoodsInfo(GoodsPlatBaseInfoParam param);

    void showPlatformError(String message);
}
