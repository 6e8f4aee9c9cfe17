package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * The detail to load is selected only by the id string.
 */
public interface PromoPublishDetailPresenter extends Presenter {
    void loadPromoPublish(String tab);
}
