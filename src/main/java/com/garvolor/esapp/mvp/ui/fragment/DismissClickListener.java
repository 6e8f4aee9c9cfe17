/*
 * Debounced click handler for the script-notice dialog's button in showClientDialing. It only
 * dismisses the dialog it was built with.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.View;

import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class DismissClickListener extends DebouncedClickListener {

    final CommonAlertDialog dialog;

    DismissClickListener(CommonAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
    }
}
