package com.garvolor.esapp.contract;

import com.alsabex.base.view.View2;

/**
 * Extends View2. clearInput takes no arguments, while showInputError takes the message.
 */
public interface ResetView2 extends View2 {
    void showInputError(String message);

    void clearInput();
}
