package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The two methods take their string and int in opposite orders.
 */
public interface LiveCountManagePresenter extends Presenter {
    void showItemCount(String item, int count);

    void showItemLabel(int index, String label);
}
