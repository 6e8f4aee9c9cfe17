/*
 * Modal progress dialog in the LoadingDialog style that a tap outside cannot close. setMessage
 * sets its text and returns the dialog so calls can be chained.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.garvolor.esapp.R;

public final class LoadingDialog extends BaseDialog {
    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    public final LoadingDialog setMessage(String message) {
        TextView tv_msg = findViewById(R.id.tv_msg);
        tv_msg.setText(message);
        return this;
    }
}
