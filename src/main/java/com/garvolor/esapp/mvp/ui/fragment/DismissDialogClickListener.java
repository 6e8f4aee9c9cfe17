/*
 * Click handler for the under-review dialog's button. Dismissing the dialog also runs its dismiss
 * listener, which finishes the host activity.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.View;

import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;

final class DismissDialogClickListener implements View.OnClickListener {

    final CommonAlertDialog dialog;

    DismissDialogClickListener(CommonAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
