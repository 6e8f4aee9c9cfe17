/*
 * Debounced click handler that only dismisses its dialog; ClickHandler uses it for the prompt's
 * "later" button, so the user stays on the current screen.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class DismissClickListener extends DebouncedClickListener {
    private final CommonAlertDialog dialog;

    DismissClickListener(CommonAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        this.dialog.dismiss();
    }
}
