/*
 * Shows a full-width input dialog for editing a shop category name. The constructor sets the
 * title, fills the text field with the current text capped at maxLength characters, and puts the
 * cursor at the end. show raises the soft keyboard on the field once the window is visible, and
 * dismiss hides it before the window closes, so the cancel button takes that same path. Callers
 * read the entry with getInputText and attach the confirm action through setOnOkClickListener,
 * which returns the dialog so calls can be chained.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.utils.TextFilters;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 店铺分类编辑弹窗
 */

public final class CategoryEditDialog extends BaseDialog {
    public CategoryEditDialog(Context context, String title, String text, int maxLength) {
        super(context, R.style.DialogInput);
        setContentView(R.layout.dialog_goods_shop_category_edit);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        EditText et_psw = (EditText) findViewById(R.id.et_psw);
        // The hint states the same limit the filter enforces: a maxLength of 8 gives 限输入8个字.
        et_psw.setHint("限输入" + maxLength + "个字");
        et_psw.setFilters(new InputFilter[]{TextFilters.maxLengthFilter(maxLength)});
        et_psw.setText(text);
        // The cursor position is read from the field after setText, so it matches the text the
        // length filter actually let through, not the raw argument.
        et_psw.setSelection(et_psw.getText().length());

        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(v -> dismiss());
    }

    // 按 defaultsMask 的位使用默认标题和默认最大长度
    public CategoryEditDialog(Context context, String title, String text, int maxLength, int defaultsMask, DefaultConstructorMarker marker) {
        // With defaultsMask 10, bits 2 and 8 are both set, which gives the title 分类名称 and a limit
        // of 8. A mask of 0 passes every argument through unchanged.
        this(context, (defaultsMask & 2) != 0 ? "分类名称" : title, text, (defaultsMask & 8) != 0 ? 8 : maxLength);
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

    public CategoryEditDialog setOnOkClickListener(View.OnClickListener listener) {
        ((TextView) findViewById(R.id.tv_ok)).setOnClickListener(listener);
        return this;
    }
}
