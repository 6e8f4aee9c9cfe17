package com.garvolor.esapp.contract;

import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.View2;
import com.garvolor.esapp.mvp.model.bean.GoodsService;

/**
 * Pages and failures both carry a first-page flag.
 */
public interface GoodsServiceView extends View2 {
    void showListData(boolean refresh, BaseListBean<GoodsService> list);

    void showError(boolean refresh, String msg);
}
