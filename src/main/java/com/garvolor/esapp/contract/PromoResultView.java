package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoResultInfo;
import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. The result arrives as one PromoResultInfo bean.
 */
public interface PromoResultView extends BaseView {
    void showPromoResult(PromoResultInfo promoResultInfo);

    void showPromoMessage(String message);
}
