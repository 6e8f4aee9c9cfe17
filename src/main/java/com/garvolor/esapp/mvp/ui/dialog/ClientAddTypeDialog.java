/*
 * Asks the user to pick a client type from a radio group and hands a numeric code for the choice
 * to a caller-supplied callback. Cancel only dismisses the dialog. The confirm button does nothing
 * until setOnConfirmListener is called. The window is stretched to full width and wraps its
 * content height.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClientAddTypeDialog extends BaseDialog {
    public ClientAddTypeDialog(Context context) {
        super(context, 2131951840);
        setContentView(R.layout.dialog_client_add_type);
        // getWindow() can return null, so the layout is only set when a window exists.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Dialog dialog = this;
       TextView   textView = (TextView) dialog.findViewById(R.id.tv_cancel);
       // Cancel closes the dialog and never calls the confirm callback.
       textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ClientAddTypeDialog.this.dismiss();
            }
        });
    }

    /**
     * Each call replaces the previous click listener on tv_ok. The callback gets this dialog and
     * the code, and the dialog is not dismissed here, so the callback must close it if needed.
     */
    public final void setOnConfirmListener(final Function2<? super Dialog, ? super Integer, Unit> callback) {
        ((TextView) findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RadioGroup group = (RadioGroup) ClientAddTypeDialog.this.findViewById(R.id.rg_client_type);
                // RadioGroup reports -1 when nothing is checked, so a positive id means a choice
                // was made. Otherwise a toast asks the user to choose a client type.
                if (group.getCheckedRadioButtonId() > 0) {
                   int selection;
                    RadioGroup group1 = (RadioGroup)ClientAddTypeDialog.this.findViewById(R.id.rg_client_type);
                    int id = group1.getCheckedRadioButtonId();
                    // Each radio button stands for one client type code passed to the callback
                    switch (id) {
                        case R.integer.rb_client_type_company:
                            // For example, the company entry gives (dialog, 2) and the person
                            // entry gives (dialog, 1).
                            selection = 2;
                            callback.invoke(ClientAddTypeDialog.this, selection);
                            return;
                        case R.integer.rb_client_type_person:
                            selection = 1;
                            callback.invoke(ClientAddTypeDialog.this, selection);
                            return;
                        // An id matching neither case calls nothing and shows no toast.
                        default:
                    }
                } else {
                    ToastUtils.showShort("请选择客户类型");
                }
            }
        });
    }
}
