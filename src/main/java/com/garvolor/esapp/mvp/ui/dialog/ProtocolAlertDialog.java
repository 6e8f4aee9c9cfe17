/*
 * Centered alert dialog with two agreement links and optional left and right buttons. Both links
 * share one AgreementClickListener. Callers reveal, label and wire each button through the chained
 * setters.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garvolor.esapp.R;

public final class ProtocolAlertDialog extends BaseDialog {
    private final AgreementClickListener clickListener = new AgreementClickListener();

    public ProtocolAlertDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_protocol_dialog);
        Window window = getWindow();
        // getWindow can be null, so layout is guarded. Width is the screen width less 60dp, and height
        // wraps the content.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_login_protocol).setOnClickListener(clickListener);
        findViewById(R.id.tv_login_privacy).setOnClickListener(clickListener);
    }

    public final ProtocolAlertDialog setLeftButton(View.OnClickListener listener, String txt) {
        TextView tv_left = findViewById(R.id.tv_left);
        // Each setter makes its button visible, so a button that is never set keeps the visibility
        // the layout gives it.
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setText(txt);
        tv_left.setOnClickListener(listener);
        return this;
    }

    public final ProtocolAlertDialog setRightButton(View.OnClickListener listener, String txt) {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(txt);
        // The right button is wider when it stands alone: 150dp if the left button is GONE, else
        // 80dp. The left button's visibility is read only once, here, so setLeftButton has to be
        // called before setRightButton to be counted.
        int size = findViewById(R.id.tv_left).getVisibility() == View.GONE ? 150 : 80;
        tv_right.setMinWidth(SizeUtils.dp2px(size));
        tv_right.setOnClickListener(listener);
        return this;
    }
}
