/*
 * Input dialog for editing a phone number: the constructor sets the title text, pre-fills the
 * field and applies TextFilters.decimalDigitsFilter with the given count, and the caller attaches
 * the confirm action with setOnConfirmListener and reads the value with getInputText. show focuses
 * the field and opens the soft keyboard, and dismiss hides the keyboard before closing, so the
 * keyboard follows the dialog's visibility.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolor.esapp.R;
import com.garvolor.esapp.utils.TextFilters;

public final class PhoneNumberDialog extends BaseDialog {
    public PhoneNumberDialog(Context context, String str, String str2, int i) {
        super(context, R.style.DialogInput);
        setContentView(R.layout.dialog_dialing_modify_call_phone);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(str);
        EditText editText = (EditText) findViewById(R.id.et_psw);
        editText.setHint("请输入手机号码");
        // 3 is InputType.TYPE_CLASS_PHONE, which brings up the phone keypad.
        editText.setInputType(3);
        editText.setFilters(new InputFilter[]{TextFilters.decimalDigitsFilter(i)});
        editText.setText(str2);
        EditText editText2 = (EditText) findViewById(R.id.et_psw);
        // Places the cursor after the pre-filled text so typing appends to it.
        editText.setSelection(editText2.getText().length());
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener(){
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PhoneNumberDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the field is still attached, before super.dismiss removes
        // the window.
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput((EditText) findViewById(R.id.et_psw));
        super.dismiss();
    }

    public final String getInputText() {
        EditText editText = (EditText) findViewById(R.id.et_psw);
        return editText.getText().toString();
    }

    /**
     * Returns this for chaining; the confirm button does not dismiss the dialog, so the listener
     * must call dismiss itself if needed.
     */
    public final PhoneNumberDialog setOnConfirmListener(View.OnClickListener listener) {
        ((TextView) findViewById(R.id.tv_ok)).setOnClickListener(listener);
        return this;
    }

    @Override
    public void show() {
        // Focus and the keyboard request come after super.show so the field is already in a
        // visible window.
        super.show();
        ((EditText) findViewById(R.id.et_psw)).requestFocus();
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput((EditText) findViewById(R.id.et_psw));
    }
}
