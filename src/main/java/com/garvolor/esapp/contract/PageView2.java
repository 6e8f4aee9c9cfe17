package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. showPageRange takes start before end, both as plain ints.
 */
public interface PageView2 extends Presenter {
    void showPageIndex(int index);

    void showPageRange(int start, int end);
}
