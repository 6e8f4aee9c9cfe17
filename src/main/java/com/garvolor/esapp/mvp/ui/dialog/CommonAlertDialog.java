/*
 * Centred alert dialog whose title, message and two buttons are set through chained setters. Each
 * setter makes its view visible, fills it and returns the dialog. The message view scrolls long
 * text. Title and message are drawn by SpanTextView with a span colour, and the message also takes
 * a span size. The two static WithDefaults helpers take a bit mask that swaps selected arguments
 * for fixed defaults before calling setTitle or setMessage.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;

public final class CommonAlertDialog extends BaseDialog {

  public CommonAlertDialog(Context context) {
    super(context, R.style.CommonDialog);
    setContentView(R.layout.dialog_common_alert_dialog);
    Window window = getWindow();
    if (window != null) {
      window.setGravity(Gravity.CENTER);
      // Width is the screen width minus 80dp, and height wraps the content.
      window.setLayout(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    ((TextView) findViewById(R.id.tv_message))
        .setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  public final CommonAlertDialog setLeftButton(View.OnClickListener listener, String txt) {
    TextView view = findViewById(R.id.tv_left);
    view.setVisibility(View.VISIBLE);
    view.setText(txt);
    view.setOnClickListener(listener);
    return this;
  }

  public final CommonAlertDialog setRightButton(View.OnClickListener listener, String txt) {
    TextView view = findViewById(R.id.tv_right);
    view.setVisibility(View.VISIBLE);
    view.setText(txt);
    // The minimum width is 150dp when the left button is GONE and 80dp otherwise. Because it is
    // fixed at this call, setLeftButton must run before this setter to get the 80dp width; calling
    // it afterwards leaves the right button at 150dp.
    view.setMinWidth(SizeUtils.dp2px(findViewById(R.id.tv_left).getVisibility() == View.GONE ? 150f : 80f));
    view.setOnClickListener(listener);
    return this;
  }

  /**
   * Bit 2 sets textSize to 18, bit 4 sets spanColor to #FFF32B0D and bit 8 sets gravity to CENTER.
   * Bit 1 and obj are ignored. For example, i = 6 uses size 18 and the default colour but keeps
   * the caller's gravity.
   */
  public static CommonAlertDialog setTitleWithDefaults(
      CommonAlertDialog commonAlertDialog,
      String title,
      float textSize,
      String spanColor,
      int gravity,
      int i,
      Object obj) {
    if ((i & 2) != 0) {
      textSize = 18.0f;
    }
    if ((i & 4) != 0) {
      spanColor = "#FFF32B0D";
    }
    if ((i & 8) != 0) {
      gravity = Gravity.CENTER;
    }
    return commonAlertDialog.setTitle(title, textSize, spanColor, gravity);
  }

  public final CommonAlertDialog setTitle(
      String title, float textSize, String spanColor, int gravity) {
    SpanTextView view = findViewById(R.id.tv_title);
    view.setVisibility(View.VISIBLE);
    view.setGravity(gravity);
    view.setTextSize(textSize);
    view.setSpanColor(spanColor);
    view.setSpanText(title);
    return this;
  }

  /**
   * Bits 2, 4, 8 and 16 set textSize to 15, spanColor to #FFF32B0D, spanSize to 15 and gravity to
   * CENTER. For example, i = 18 (16 + 2) gives size 15 and centres the text, but keeps the
   * caller's span colour and span size.
   */
  public static CommonAlertDialog setMessageWithDefaults(
      CommonAlertDialog commonAlertDialog,
      String msg,
      float textSize,
      String spanColor,
      float spanSize,
      int gravity,
      int i,
      Object obj) {
    if ((i & 2) != 0) {
      textSize = 15.0f;
    }
    if ((i & 4) != 0) {
      spanColor = "#FFF32B0D";
    }
    if ((i & 8) != 0) {
      spanSize = 15.0f;
    }
    if ((i & 16) != 0) {
      gravity = Gravity.CENTER;
    }
    return commonAlertDialog.setMessage(msg, textSize, spanColor, spanSize, gravity);
  }

  public final CommonAlertDialog setMessage(
      String msg, float textSize, String spanColor, float spanSize, int gravity) {
    SpanTextView view = findViewById(R.id.tv_message);
    view.setVisibility(View.VISIBLE);
    view.setGravity(gravity);
    view.setTextSize(textSize);
    view.setSpanSize(spanSize);
    view.setSpanColor(spanColor);
    view.setSpanText(msg);
    return this;
  }

  /**
   * resId names a drawable resource that replaces the message view's background.
   */
  public final CommonAlertDialog setMessageBackground(int resId) {
    ((SpanTextView) findViewById(R.id.tv_message)).setBackgroundResource(resId);
    return this;
  }

  /**
   * Values are raw pixels, as setPadding takes them; convert from dp with SizeUtils.dp2px first.
   */
  public final CommonAlertDialog setMessagePadding(int left, int top, int right, int bottom) {
    ((SpanTextView) findViewById(R.id.tv_message)).setPadding(left, top, right, bottom);
    return this;
  }
}
