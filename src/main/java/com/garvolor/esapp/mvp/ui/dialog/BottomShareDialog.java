/*
 * Bottom sheet of share options that slides in from the bottom edge. The constructor lays out the
 * window and wires tv_two to close the sheet. Callers then chain the listener setters, each
 * returning the same dialog, before calling show().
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

public final class BottomShareDialog extends BaseDialog {

  public BottomShareDialog(Context context) {
    super(context, R.style.CommonDialog);
    setContentView(R.layout.dialog_bottom_share);
    Window window = getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.picker_view_slide_anim);
      // Width comes from ScreenUtils.getScreenWidth() and height wraps the content, so the sheet sits across the bottom
      // edge.
      window.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
      // This close binding sits inside the window null check, so it is only wired when getWindow()
      // returned a window.
      findViewById(R.id.tv_two).setOnClickListener(v -> dismiss());
    }
  }

  /**
   * The listener replaces any earlier one on the view and does not dismiss the sheet itself.
   */
  public final BottomShareDialog setWxListener(View.OnClickListener listener) {
    findViewById(R.id.tv_share_wx).setOnClickListener(listener);
    return this;
  }

  public final BottomShareDialog setCodeListener(View.OnClickListener listener) {
    findViewById(R.id.tv_share_code).setOnClickListener(listener);
    return this;
  }

  /**
   * Unlike the other two setters, this one also forces the poster option visible.
   */
  public final BottomShareDialog setPosterListener(View.OnClickListener listener) {
    TextView view = findViewById(R.id.tv_share_poster);
    view.setVisibility(View.VISIBLE);
    view.setOnClickListener(listener);
    return this;
  }
}
