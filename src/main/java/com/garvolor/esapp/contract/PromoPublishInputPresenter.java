package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. createPromoPublish omits the id that updatePromoPublish takes.
 */
public interface PromoPublishInputPresenter extends Presenter {
    void updatePromoPublish(String id, String title, String detail, int status, String imgs);

    void createPromoPublish(String title, String detail, int status, String imgs);

    void getPromoPublish(String id);

    void getDefaultPromoImage();
}
