package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. onPlanCreated takes no arguments, while showEmptyMessage takes one string.
 */
public interface EmptyStateView extends BaseView {
    void showEmptyMessage(String message);

    void onPlanCreated();
}
