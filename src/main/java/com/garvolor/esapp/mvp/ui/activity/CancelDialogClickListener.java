/*
 * Dismisses the dialog it was built with, and does nothing else, when DebouncedClickListener
 * passes a click on to onDebouncedClick.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class CancelDialogClickListener extends DebouncedClickListener {

    final CommonAlertDialog dialog;

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
    }

    CancelDialogClickListener(CommonAlertDialog commonAlertDialog) {
        dialog = commonAlertDialog;
    }
}
