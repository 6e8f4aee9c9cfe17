/*
 * Shows a full-width input dialog for one goods spec value. The title and starting text come from
 * the caller, and editType chooses between free text and a decimal price field. The field is
 * filled only when the given text parses as a number above zero; otherwise it starts empty and
 * shows its hint. The keyboard handling in show and dismiss and the getInputText and
 * setOnOkClickListener pair work like the category edit dialog. The confirm button has no handler
 * until the caller sets one.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.utils.TextFilters;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

/**
 * 商品规格编辑弹窗
 */

public final class SpecEditDialog extends BaseDialog {
    public SpecEditDialog(Context context, String title, String text, int editType) {
        super(context, R.style.DialogInput);
        setContentView(R.layout.dialog_goods_spec_edit);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        EditText et_psw = (EditText) findViewById(R.id.et_psw);
        // editType 1 switches the field to decimal number input with
        // TextFilters.decimalDigitsFilter(7). Any other value keeps the layout's own input type
        // and adds no filter.
        if (editType == 1) {
            et_psw.setHint("价格不能大于100万");
            et_psw.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            et_psw.setFilters(new InputFilter[]{TextFilters.decimalDigitsFilter(7)});
        }
        // "12.5" is filled in with the cursor at the end. Text that is "0", negative or not a
        // number parses to 0 or less, so the field stays empty.
        Float parsed = StringsKt.toFloatOrNull(text);
        float value = parsed != null ? parsed : 0;
        if (value > 0) {
            et_psw.setText(text);
            et_psw.setSelection(et_psw.getText().length());
        }

        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(v -> dismiss());
    }

    // 按 defaultsMask 的位使用默认标题和默认编辑类型
    public SpecEditDialog(Context context, String title, String text, int editType, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, a mask of 8 forces editType 0, which gives a plain field with no price
        // filter, even if 1 was passed.
        this(context, (defaultsMask & 2) != 0 ? "分类名称" : title, text, (defaultsMask & 8) != 0 ? 0 : editType);
    }

    @Override
    public void show() {
        super.show();
        ((EditText) findViewById(R.id.et_psw)).requestFocus();
        KeyboardUtils.showSoftInput((EditText) findViewById(R.id.et_psw));
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideSoftInput((EditText) findViewById(R.id.et_psw));
        super.dismiss();
    }

    public String getInputText() {
        return ((EditText) findViewById(R.id.et_psw)).getText().toString();
    }

    public SpecEditDialog setOnOkClickListener(View.OnClickListener listener) {
        ((TextView) findViewById(R.id.tv_ok)).setOnClickListener(listener);
        return this;
    }
}
