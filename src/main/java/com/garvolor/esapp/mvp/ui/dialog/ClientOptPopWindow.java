/*
 * Popup menu of client actions sized to its content, transparent, focusable, and dismissed by
 * outside touches or a tap on its root view. After construction a caller passes one
 * DebouncedClickListener to setOptionClickListener. That method binds the listener to all four
 * option views and then measures the content, so the measured width and height are available, for
 * example to position the popup, before it is shown.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

public final class ClientOptPopWindow extends PopupWindow {

  public ClientOptPopWindow(Context context) {
    super(context);

    View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_client_opt, null);

    setContentView(contentView);

    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    setBackgroundDrawable(new ColorDrawable(0));

    setAnimationStyle(R.style.PopupAnimationAt);

    setOutsideTouchable(true);
    setFocusable(true);

    contentView.setOnClickListener(
        e -> {
          dismiss();
        });
  }

  /**
   * The same listener serves all four options, so it has to tell them apart by view id.
   */
  public final void setOptionClickListener(DebouncedClickListener clickListener) {
    if (getContentView() != null) {
      View contentView = getContentView();
      ((TextView) contentView.findViewById(R.id.tv_edit)).setOnClickListener(clickListener);
      ((TextView) contentView.findViewById(R.id.tv_follow_add)).setOnClickListener(clickListener);
      ((TextView) contentView.findViewById(R.id.tv_plan_add)).setOnClickListener(clickListener);
      ((TextView) contentView.findViewById(R.id.tv_intent_cancel)).setOnClickListener(clickListener);
    }

    getContentView()
        .measure(
            toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
  }

  /**
   * WRAP_CONTENT becomes an UNSPECIFIED spec, so the view takes its natural size; any other value
   * becomes an EXACTLY spec of that size. Since the constructor sets both dimensions to
   * WRAP_CONTENT, both specs here are UNSPECIFIED.
   */
  private int toMeasureSpec(int value) {
    int mode =
        value == ViewGroup.LayoutParams.WRAP_CONTENT
            ? View.MeasureSpec.UNSPECIFIED
            : View.MeasureSpec.EXACTLY;
    // getSize keeps only the low 30 bits, so an ordinary pixel width passes through unchanged.
    int size = View.MeasureSpec.getSize(value);

    return View.MeasureSpec.makeMeasureSpec(size, mode);
  }
}
