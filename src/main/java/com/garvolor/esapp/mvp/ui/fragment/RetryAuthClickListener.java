/*
 * Button handler for the expired or failed auth dialog. It dismisses the dialog, whose dismiss
 * listener finishes the host activity, then opens RealNameAuthActivity with param_type 2.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.View;

import androidx.core.os.BundleKt;

import com.blankj.utilcode.util.ActivityUtils;
import com.garvolor.esapp.mvp.ui.activity.RealNameAuthActivity;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;

import kotlin.TuplesKt;

final class RetryAuthClickListener implements View.OnClickListener {

    final CommonAlertDialog dialog;

    RetryAuthClickListener(CommonAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_type", 2)), RealNameAuthActivity.class);
    }
}
