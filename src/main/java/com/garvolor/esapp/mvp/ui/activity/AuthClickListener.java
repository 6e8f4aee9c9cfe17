/*
 * Dismisses the dialog it was given and then opens the real-name authentication screen, passing
 * the stored status under "param_type".
 */
package com.garvolor.esapp.mvp.ui.activity;

import com.blankj.utilcode.util.ActivityUtils;
import android.view.View;

import androidx.core.os.BundleKt;

import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

import kotlin.TuplesKt;

public final class AuthClickListener extends DebouncedClickListener {
    private final CommonAlertDialog dialog;
    private final int authStatus;

    AuthClickListener(CommonAlertDialog dialog, int authStatus) {
        this.dialog = dialog;
        this.authStatus = authStatus;
    }

    @Override
    public void onDebouncedClick(View v) {
        this.dialog.dismiss();
        // From ClickHandler this value is 0 for an unverified account and 2 for an expired or
        // rejected one.
        ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_type", this.authStatus)), RealNameAuthActivity.class);
    }
}
