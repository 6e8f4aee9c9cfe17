/*
 * Dialog asking the user to pick one of four reasons from a radio group, full width and wrapping
 * its height. Cancel dismisses it. Once setReasonCallback is called, OK maps the checked radio
 * button to a reason code from 1 to 4 and passes the dialog and the code to the callback, or shows
 * a toast when nothing is checked.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClientPublishReasonDialog extends BaseDialog {

  public ClientPublishReasonDialog(Context context) {
    super(context, R.style.CommonDialog);
    setContentView(R.layout.dialog_client_publish_reason);
    Window window = getWindow();
    if (window != null) {
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    findViewById(R.id.tv_cancel).setOnClickListener(e -> dismiss());
  }

  public final void setReasonCallback(Function2<? super Dialog, ? super Integer, Unit> callback) {
    findViewById(R.id.tv_ok).setOnClickListener(
        e -> {
          // getCheckedRadioButtonId returns -1 when nothing is checked, so the > 0 test separates
          // no selection from a choice.
          if (((RadioGroup) findViewById(R.id.rg_reason)).getCheckedRadioButtonId() > 0) {
            // A checked id outside these four cases matches no branch, and the click does nothing.
            switch (((RadioGroup) findViewById(R.id.rg_reason)).getCheckedRadioButtonId()) {
              case R.id.rb_reason_no_time: {
                // No dismiss follows the callback; closing is left to the callback, which receives
                // the dialog as its first argument.
                callback.invoke(ClientPublishReasonDialog.this, 1);
                return;
              }
              case R.id.rb_reason_not_need: {
                callback.invoke(ClientPublishReasonDialog.this, 2);
                return;
              }
              case R.id.rb_reason_phone_invalid: {
                callback.invoke(ClientPublishReasonDialog.this, 3);
                return;
              }
              case R.id.rb_reason_no_need_now: {
                callback.invoke(ClientPublishReasonDialog.this, 4);
                return;
              }
            }
          } else {
            ToastUtils.showShort("请选择原因");
          }
        });
  }
}
