package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * submit carries no data of its own; the logistics number is supplied separately through
 * setLogisticsNo.
 */
public interface GoodsLogisticsInputPresenter extends Presenter {
    void submit();

    void setLogisticsNo(String logistics);
}
