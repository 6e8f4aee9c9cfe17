/*
 * Popup showing the client intent options layout at its natural size over a transparent
 * background. It is focusable and closes on outside touches. A tap on the root content view also
 * dismisses it.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvolor.esapp.R;

public final class ClientIntentOptPopWindow extends PopupWindow {

  public ClientIntentOptPopWindow(Context context) {
    super(context);

    View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_client_intent_opt, null);

    setContentView(contentView);

    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    // A non-null background, here fully transparent, lets outside touches dismiss the popup on
    // older platform versions.
    setBackgroundDrawable(new ColorDrawable(0));

    setAnimationStyle(R.style.PopupAnimationAt);

    setOutsideTouchable(true);
    setFocusable(true);

    contentView.setOnClickListener(
        e -> {
          dismiss();
        });
  }
}
