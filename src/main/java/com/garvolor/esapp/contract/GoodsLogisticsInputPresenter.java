package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * loadLogistics loads the logistics templates; submitLogistics sends the chosen logistics as one
 * String.
 */
public interface GoodsLogisticsInputPresenter extends Presenter {
    void loadLogistics();

    void submitLogistics(String logistics);
}
