/*
 * Handles the confirm button of the mark-all-read dialog. It closes the dialog, then asks the list
 * screen's presenter to run deleteNotice for that screen's message type.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.garvolor.esapp.contract.MessageNoticeSystemListPresenter;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

/**
 * Dialog callback
 */
public final class ConfirmReadAllClickListener extends DebouncedClickListener {

    final CommonAlertDialog dialog;
    final SingleClickToolbarListener listener;

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
        // The presenter is read through the toolbar listener's activity at click time. A null
        // presenter skips the request, but the dialog has already closed.
        MessageNoticeSystemListPresenter presenter = MessageNoticeSystemListActivity.presenterOf(listener.activity);
        if (presenter != null) presenter.deleteNotice(MessageNoticeSystemListActivity.messageTypeOf(listener.activity));
    }

    ConfirmReadAllClickListener(CommonAlertDialog commonAlertDialog, SingleClickToolbarListener singleClickToolbarListener) {
        dialog = commonAlertDialog;
        listener = singleClickToolbarListener;
    }
}
