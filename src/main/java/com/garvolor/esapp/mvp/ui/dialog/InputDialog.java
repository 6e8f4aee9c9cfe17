/*
 * Shows a full-width text-input dialog with a title, a hint, optional preset text, one action
 * button and a live "entered/limit" counter. The constructor wires the layout, installs the length
 * filter and the counter watcher, then fills in the texts. show and dismiss raise and lower the
 * soft keyboard for the field et_psw. Callers read the entry through getInputText and attach the
 * button action through setOkClickListener, which returns the dialog for chaining.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.utils.TextFilters;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InputDialog extends BaseDialog {
    public InputDialog(Context context, String title, String hint, String text, String btnTxt, int maxLength) {
        super(context, R.style.DialogInput);
        setContentView(R.layout.dialog_promo_recruit_refuse);
        Window window = getWindow();
        if (window != null) {
            // Width matches the parent and height wraps the content; without a window the dialog
            // keeps the size from its style.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EditText editText = (EditText) findViewById(R.id.et_psw);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // Rewrites tv_max_length after every edit as the prefix, the current length and
                // maxLength, e.g. 12 characters with a limit of 30 gives "已输入 12/30"; a null
                // editable prints "null" as the count.
                TextView textView = (TextView) InputDialog.this.findViewById(R.id.tv_max_length);
                StringBuilder sb = new StringBuilder();
                sb.append("已输入 ");
                sb.append(editable != null ? Integer.valueOf(editable.length()) : null);
                sb.append('/');
                sb.append(maxLength);
                textView.setText(sb.toString());
            }
        });
        editText.setFilters(new InputFilter[]{TextFilters.maxLengthFilter(maxLength)});
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(title);
        editText.setHint(hint);
        // The watcher is added before this setText, so presetting the text also runs
        // afterTextChanged and the counter starts out matching the preset text.
        editText.setText(text);
        // Puts the cursor after the last character of the preset text.
        editText.setSelection(editText.getText().length());
        TextView textView2 = (TextView) findViewById(R.id.tv_ok);
        textView2.setText(btnTxt);
    }

    // Applies default values for the arguments flagged in mask.
    public InputDialog(Context context, String title, String hint, String text, String btnTxt, int maxLength, int mask, DefaultConstructorMarker marker) {
        // Bit 2 restores the default title, 4 the hint, 8 the text (empty), 0x10 the button label
        // and 0x20 the limit of 30; e.g. mask 0x3E replaces all five, while mask 0x20 keeps the
        // given texts and only sets the limit to 30.
        this(context, (mask & 2) != 0 ? "拒绝原因" : title,
                (mask & 4) != 0 ? "请输入拒绝原因" : hint, (mask & 8) != 0 ? "" : text,
                (mask & 0x10) != 0 ? "发送" : btnTxt, (mask & 0x20) != 0 ? 30 : maxLength);
    }

    @Override
    public void show() {
        super.show();
        // Focus and keyboard are requested only after super.show, once the dialog's window is
        // showing.
        int inputId = R.id.et_psw;
        ((EditText) findViewById(inputId)).requestFocus();
        KeyboardUtils.showSoftInput((EditText) findViewById(inputId));
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the field still belongs to a showing
        // window.
        KeyboardUtils.hideSoftInput((EditText) findViewById(R.id.et_psw));
        super.dismiss();
    }

    public final String getInputText() {
        EditText editText = (EditText) findViewById(R.id.et_psw);
        return editText.getText().toString();
    }

    /**
     * The listener replaces any earlier one on tv_ok; nothing here dismisses the dialog, so the
     * listener must do that itself.
     */
    public final InputDialog setOkClickListener(View.OnClickListener onClickListener) {
        ((TextView) findViewById(R.id.tv_ok)).setOnClickListener(onClickListener);
        return this;
    }
}
