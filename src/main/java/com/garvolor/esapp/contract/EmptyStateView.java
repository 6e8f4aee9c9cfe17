package com.garvolor.esapp.contract;

import com.alsabex.base.view.View2;

/**
 * Extends View2. showEmptyState takes no arguments, while showEmptyMessage takes one string.
 */
public interface EmptyStateView extends View2 {
    void showEmptyMessage(String message);

    void showEmptyState();
}
