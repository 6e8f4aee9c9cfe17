package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter, not BaseView. updateBounds takes left, top, right, bottom in that order.
 */
public interface BranchKpiSettingFragmentPresenter extends Presenter {
    void updateBounds(int left, int top, int right, int bottom);

    void refreshContent();
}
