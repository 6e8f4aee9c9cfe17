/*
 * Closes the CommonAlertDialog it was built with when its debounced click fires; it takes no other
 * action and keeps no state besides that dialog.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class CancelDialogListener extends DebouncedClickListener {
    final CommonAlertDialog dialog;

    @Override
    public void onDebouncedClick(View view) {
        this.dialog.dismiss();
    }

    CancelDialogListener(CommonAlertDialog commonAlertDialog) {
        this.dialog = commonAlertDialog;
    }
}
