/*
 * Bottom sheet with two text buttons that takes the screen width, wraps its height and slides in
 * from the bottom edge. Each setter sets one button's label and listener and returns the dialog,
 * so calls chain before show(). Nothing here closes the sheet on a click; a listener must call
 * dismiss() itself.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.garvolor.esapp.R;

public final class BottomTwoDialog extends BaseDialog {

  public BottomTwoDialog(Context context) {
    super(context, R.style.CommonDialog);
    setContentView(R.layout.dialog_bottom_two_item);
    Window window = getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.picker_view_slide_anim);
      window.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  /**
   * Calling a setter again overwrites both the label and the listener of that view.
   */
  public final BottomTwoDialog setTwoButton(String text, View.OnClickListener listener) {
    TextView view = findViewById(R.id.tv_two);
    view.setText(text);
    view.setOnClickListener(listener);
    return this;
  }

  public final BottomTwoDialog setOneButton(String text, View.OnClickListener listener) {
    TextView view = findViewById(R.id.tv_one);
    view.setText(text);
    view.setOnClickListener(listener);
    return this;
  }
}
