/*
 * Input dialog for a live-room password that opens the soft keyboard on the field when shown and
 * closes it on dismiss. The caller attaches a confirm listener and reads the text with
 * getPassword; the dialog does not dismiss itself on confirm.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.garvolor.esapp.R;

/**
 * 直播密码输入弹窗
 *
 */
public final class LivePswInputDialog extends BaseDialog {

    public LivePswInputDialog(@NonNull Context context) {
        super(context, R.style.DialogInput);

        setContentView(R.layout.dialog_live_psw_input);

        Window window = getWindow();

        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        // Focus and keyboard are requested after super.show, so the window and the field are
        // already on screen.
        super.show();
        ((EditText) this.findViewById(R.id.et_psw)).requestFocus();
        KeyboardUtils.showSoftInput((EditText) this.findViewById(R.id.et_psw));
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the field is still attached.
        KeyboardUtils.hideSoftInput((EditText) this.findViewById(R.id.et_psw));
        super.dismiss();
    }

    @NonNull
    public final String getPassword() {
        // Returns the raw text, which is empty if nothing was typed.
        return ((EditText) this.findViewById(R.id.et_psw)).getText().toString();
    }

    /**
     * Returns this so that creating the dialog and setting its listener can be chained.
     */
    public final LivePswInputDialog setConfirmListener(View.OnClickListener listener) {
        ((TextView) this.findViewById(R.id.tv_ok)).setOnClickListener(listener);
        return this;
    }
}
