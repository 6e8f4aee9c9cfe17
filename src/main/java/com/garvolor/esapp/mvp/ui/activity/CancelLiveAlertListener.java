/*
 * Dismisses the CommonAlertDialog it was built with when the 取消 button of the cancel-live
 * confirmation is clicked, so cancelLive is never called.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class CancelLiveAlertListener extends DebouncedClickListener {
    final CommonAlertDialog dialog;

    CancelLiveAlertListener(CommonAlertDialog commonAlertDialog) {
        this.dialog = commonAlertDialog;
    }

    @Override
    public void onDebouncedClick(View view) {
        this.dialog.dismiss();
    }
}
