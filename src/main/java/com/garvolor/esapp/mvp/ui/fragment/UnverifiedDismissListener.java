/*
 * Dismiss listener for the unverified-identity dialog built in showClientDialing. Whenever that
 * dialog closes, it finishes the fragment's host activity, doing nothing if the fragment is
 * detached.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;

import com.garvolor.esapp.mvp.model.bean.ClientDialingInfo;

final class UnverifiedDismissListener implements DialogInterface.OnDismissListener {

    final DialingClueFragment fragment;

    UnverifiedDismissListener(ClientDialingInfo info, DialingClueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog2) {
        // 关闭所在页面。
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
