package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. onDialingSaved takes no arguments, while showInputError takes the message.
 */
public interface ResetView2 extends BaseView {
    void showInputError(String message);

    void onDialingSaved();
}
