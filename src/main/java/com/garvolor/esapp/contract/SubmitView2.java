package com.garvolor.esapp.contract;

import com.alsabex.base.view.View2;

/**
 * Extends View2. clearSubmitForm takes no arguments, while showSubmitFailure takes the message.
 */
public interface SubmitView2 extends View2 {
    void showSubmitFailure(String message);

    void clearSubmitForm();
}
