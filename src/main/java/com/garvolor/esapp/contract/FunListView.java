package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.FunInfo;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. The list arrives as a BaseListBean with a success flag.
 */
public interface FunListView extends View2 {
    void showFunResult(boolean success, String message);

    void showFunList(boolean success, BaseListBean<FunInfo> list);
}
