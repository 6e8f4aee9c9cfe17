package com.garvolor.esapp.contract;

import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.GoodsService;

/**
 * Pages and failures both carry a first-page flag.
 */
public interface GoodsServiceView extends BaseView {
    void showListData(boolean refresh, BaseListBean<GoodsService> list);

    void showError(boolean refresh, String msg);
}
