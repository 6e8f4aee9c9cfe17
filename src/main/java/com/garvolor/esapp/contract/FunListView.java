package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.FunInfo;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. The list arrives as a BaseListBean with a success flag.
 */
public interface FunListView extends BaseView {
    void showFunResult(boolean success, String message);

    void showFunList(boolean success, BaseListBean<FunInfo> list);
}
