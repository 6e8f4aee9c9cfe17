package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoManageItem;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. The list arrives as a BaseListBean without a success flag.
 */
public interface PromoManageView extends BaseView {
    void showPromoManageList(BaseListBean<PromoManageItem> list);

    void showPromoManageMessage(String message);
}
