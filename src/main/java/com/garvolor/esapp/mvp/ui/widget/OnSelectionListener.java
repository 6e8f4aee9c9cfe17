/*
 * Reports one position toggled, or a startIndex to endIndex span selected or cleared.
 */
package com.garvolor.esapp.mvp.ui.widget;

/**
 * 选择状态监听器
 */
public interface OnSelectionListener {
    void onItemToggled(int position, boolean isSelected);

    void onRangeSelected(int startIndex, int endIndex);

    void onRangeCleared(int startIndex, int endIndex);
}
