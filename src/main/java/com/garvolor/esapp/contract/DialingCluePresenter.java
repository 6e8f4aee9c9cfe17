package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter rather than BaseView.
 */
public interface DialingCluePresenter extends Presenter {
    void showSubmitError(String message);

    void clearSelection();

    /**
     * All seven trailing arguments are strings, so passing them out of order still compiles.
     */
    void showSubmitResult(int code, String id, String name, String title, String content, String time, String url, String remark);

    void showSelectedItem(String item, int position);
}
