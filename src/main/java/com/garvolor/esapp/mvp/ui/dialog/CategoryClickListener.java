/*
 * Debounced click handler for one category chip in CategoryPopWindow. On click it passes the
 * chip's index and its category to the listener the pop window holds at that moment, and does
 * nothing if none is set.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

import java.util.List;

public final class CategoryClickListener extends DebouncedClickListener {
    final CategoryIdentifiable item;
    final int position;
    final CategoryPopWindow popWindow;
    final CategoryIdentifiable category;
    final View view;

    CategoryClickListener(CategoryIdentifiable item, int position, LayoutInflater layoutInflater, CategoryPopWindow popWindow, List categoryList, CategoryIdentifiable category, View view) {
        this.item = item;
        this.position = position;
        this.popWindow = popWindow;
        this.category = category;
        this.view = view;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The listener is read at click time, not at construction, so setListener may be called
        // after the pop window is built.
        CategoryPopWindow.CategoryListener categoryListener = popWindow.getListener();
        if (categoryListener != null) {
            categoryListener.onCategorySelected(position, item);
        }
    }
}
