package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsLogistics;
import com.garvolor.esapp.mvp.model.bean.GoodsPlatBaseInfoParam;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. Base info uses GoodsPlatBaseInfoParam rather than GoodsBaseInfoParam.
 */
public interface GoodsPlatformView extends View2 {
    void showPlatformGoods(Goods goods);

    void showPlatformWarning(String message);

    void showPlatformMessage(String message);

    void showPlatformTip(String message);

    void clearPlatformForm();

    /**
     * The logistics list arrives without a success flag, unlike the paged lists elsewhere.
     */
    void showPlatformLogistics(BaseListBean<GoodsLogistics> list);

    void showPlatformGoodsInfo(GoodsPlatBaseInfoParam param);

    void showPlatformError(String message);
}
