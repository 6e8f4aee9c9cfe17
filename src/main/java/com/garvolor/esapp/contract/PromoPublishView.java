/*
 * View methods for a promo publish screen: they receive the loaded PromoPublish and an added
 * PromoPublishImg, plus text for errors, toasts, status, warnings and general messages.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoPublish;
import com.garvolor.esapp.mvp.model.bean.PromoPublishImg;
import com.alsabex.base.view.BaseView;

public interface PromoPublishView extends BaseView {
    public void showPromoPublish(PromoPublish promoPublish);

    public void showPublishError(String error);

    public void showImageError(String msg);

    public void showToast(String msg);

    public void showStatus(String msg);

    public void showWarning(String msg);

    public void addPublishImage(PromoPublishImg promoPublishImg);

    public void showMessage(String msg);
}
