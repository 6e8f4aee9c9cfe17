/*
 * The 取消 button of the bottom sheet that offers 删除直播; clicking it only dismisses the
 * BottomTwoDialog it holds.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.garvolor.esapp.mvp.ui.dialog.BottomTwoDialog;

final class CancelDeleteDialogListener implements View.OnClickListener {
    final BottomTwoDialog dialog;

    CancelDeleteDialogListener(BottomTwoDialog bottomTwoDialog) {
        this.dialog = bottomTwoDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
