package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoManageItem;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. The list arrives as a BaseListBean without a success flag.
 */
public interface PromoManageView extends View2 {
    void showPromoManageList(BaseListBean<PromoManageItem> list);

    void showPromoManageMessage(String message);
}
