package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter. The receipt number is passed as a String, not a numeric type.
 */
public interface LiveSpacePayPresenter extends Presenter {
    void showReceiptNumber(String number);

    void clearReceipt();

    void showReceiptError(String message);
}
