/*
 * Dialog button listener that only dismisses the dialog it was built with; showExitDialog uses it
 * for the cancel button, so the activity stays open.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class CancelClickListener extends DebouncedClickListener {
  CancelClickListener(CommonAlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onDebouncedClick(View v){
    dialog.dismiss();
  }

   final CommonAlertDialog dialog;
}
