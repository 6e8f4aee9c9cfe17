/*
 * View callbacks: a PromoPublish detail on success, or a String error message.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoPublish;
import com.alsabex.base.view.BaseView;

public interface PromoPublishDetailView extends BaseView {
    void showPromoPublish(PromoPublish detail);
    void showError(String msg);
}
