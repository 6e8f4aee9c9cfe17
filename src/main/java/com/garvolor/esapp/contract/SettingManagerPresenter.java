package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The icon is passed as an int, before the label.
 */
public interface SettingManagerPresenter extends Presenter {
    void showIconLabel(int icon, String label);
}
