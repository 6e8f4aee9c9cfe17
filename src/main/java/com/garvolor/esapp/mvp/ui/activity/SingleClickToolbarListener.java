/*
 * Routes clicks on the message list screen by view id. The back button finishes the activity. The
 * right text button opens a mark-all-read confirmation dialog. The retry button reloads through
 * initData.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

/**
 * Toolbar listener
 */
public final class SingleClickToolbarListener extends DebouncedClickListener {

    final MessageNoticeSystemListActivity activity;

    @Override
    public void onDebouncedClick(View v) {
        Integer id = v == null ? null : v.getId();
        if (id != null && id == R.id.ib_left) {
            activity.finish();
        } else if (id != null && R.id.tx_right == id) {
            // The confirm action sits on the left button and cancel on the right. The confirm
            // listener receives this instance so it can reach the activity's presenter and message
            // type.
            CommonAlertDialog dialog = new CommonAlertDialog(activity);
            CommonAlertDialog.setMessageWithDefaults(dialog, "确认全部已读？", 0f, null, 0f, 0, 30, null);
            dialog.setLeftButton(new ConfirmReadAllClickListener(dialog, SingleClickToolbarListener.this), "确定");
            dialog.setRightButton(new CancelDialogClickListener(dialog), "取消");
            dialog.show();
        } else if (id != null && id == R.id.btn_retry) {
            activity.initData();
        }
    }

    SingleClickToolbarListener(MessageNoticeSystemListActivity activity) {
        this.activity = activity;
    }
}
