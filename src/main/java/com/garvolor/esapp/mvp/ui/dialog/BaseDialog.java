/*
 * Base dialog whose show() and dismiss() act only when the context resolves to an activity that is
 * not finishing; otherwise the call is skipped without error.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

/** 基础弹窗 */
public class BaseDialog extends Dialog {

  public BaseDialog(Context context) {
    super(context);
  }

  public BaseDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override
  public void show() {
    // If ActivityUtils finds no activity behind the context, show() does nothing, and it also does
    // nothing when the dialog is already showing.
    Activity activity = ActivityUtils.getActivityByContext(getContext());
    if (activity != null && !activity.isFinishing() && !isShowing()) {
      super.show();
    }
  }

  @Override
  public void dismiss() {
    // A dismiss on a hidden dialog, or after the activity began finishing, is skipped.
    Activity activity = ActivityUtils.getActivityByContext(getContext());
    if (activity != null && !activity.isFinishing() && isShowing()) {
      super.dismiss();
    }
  }
}
