package com.garvolor.esapp.contract;

import com.alsabex.base.view.View2;

/**
 * Hiding the loading state is its own call, separate from showing the message.
 */
public interface ImportView extends View2 {
    void showImportMessage(String msg);
    void hideImportLoading();
}
