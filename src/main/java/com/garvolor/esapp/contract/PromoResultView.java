package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoResultInfo;
import com.alsabex.base.view.View2;

/**
 * Extends View2. The result arrives as one PromoResultInfo bean.
 */
public interface PromoResultView extends View2 {
    void showPromoResult(PromoResultInfo promoResultInfo);

    void showPromoMessage(String message);
}
