/*
 * Shows one system message handed over by the list screen. The title is prefixed with its category
 * label, the push time is formatted as a date, and the detail text is shown with line breaks. The
 * push time is taken as seconds and multiplied by 1000, because the formatter expects
 * milliseconds. initParams must run before initData, since initData reads the parcelable that
 * initParams stores. When that parcelable is missing, initData shows the error state, shows a
 * toast and closes the screen. Views are looked up once through getCachedView and reused.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.MessageDetailPresenter;
import com.garvolor.esapp.contract.MessageDetailView;
import com.garvolor.esapp.presenter.ReadOnlyPresenter;
import com.garvolor.esapp.mvp.model.bean.MessageExtra;
import com.garvolor.esapp.mvp.model.bean.MessageNoticeSystem;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.text.StringsKt;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public final class MessageDetailActivity extends BaseActivity<MessageDetailPresenter> implements MessageDetailView {

    private MessageNoticeSystem message;
    private HashMap cachedViewMap;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // The list screen puts the tapped item under this key. A missing extra leaves message
        // null, which initData treats as an error.
        message = (MessageNoticeSystem) getIntent().getParcelableExtra("param_detail");
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) getCachedView(R.id.cab_actionbar)).setLeftBtn(v -> finish());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        MessageNoticeSystem message = this.message;
        if (message != null) {
            MessageExtra extras = message.getExtras();
            // A null extras object or a null type matches no branch of the mapping below, so the
            // label is empty.
            Integer type = extras == null ? null : extras.getType();
            // map the extra type to its category label
            String typeName = (type != null && type == 1) || (type != null && type == 2) ||
                    (type != null && type == 10) ? "推广" :
                    (type != null && type == 3) || (type != null && type == 4) || (type != null && type == 5) ? "积分" :
                            type != null && type == 6 ? "订单" :
                                    (type != null && type == 7) ? "商品" :
                                            (type != null && type == 8) || (type != null && type == 9) ? "获客" :
                                                    (type != null && type == 14) ? "坐席" :
                                                            (type != null && type == 13) || (type != null && type == 15) ? "套餐" : "";

            ((CommonActionBar) getCachedView(R.id.cab_actionbar)).setTitle(typeName + "消息");
            // With an empty label, the title is shown as it is. Otherwise the label is put in
            // brackets in front of it: type 6 gives the order label before the title, while type
            // 11 gives the plain title. The action bar title above gets the fixed suffix in both
            // cases.
            if (!StringsKt.isBlank(typeName)) {
                TextView tv_message_title = (TextView) getCachedView(R.id.tv_message_title);
                tv_message_title.setText("[" + typeName + "]" + message.getTitle());
            } else {
                TextView tv_message_title2 = (TextView) getCachedView(R.id.tv_message_title);
                tv_message_title2.setText(message.getTitle());
            }

            ((TextView) getCachedView(R.id.tv_message_time)).setText(TimeUtils.millis2String(message.getPush_time() * 1000,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));


            TextView tv_message_desc = (TextView) getCachedView(R.id.tv_message_desc);

            // The detail may contain a backslash followed by n as literal text. These two
            // characters are turned into real line breaks, and a null detail clears the view.
            String detail = message.getDetail();
            tv_message_desc.setText(detail != null ? StringsKt.replace(detail, "\\n", "\n", false) : null);
            return;
        }
        // Reached only when no message was passed in.
        showErrorAndFinish("消息信息异常");
    }

    /**
     * Finds each id with findViewById once and keeps the view in the map. A lookup that returns
     * null is stored as null, so the next call searches again.
     */
    public View getCachedView(int resId) {
        if (cachedViewMap == null) cachedViewMap = new HashMap();
        View view = (View) cachedViewMap.get(resId);
        if (view == null) {
            view = findViewById(resId);
            cachedViewMap.put(resId, view);
        }
        return view;
    }

    /**
     * Switches the state layout to its error view, shows the message as a short toast and closes
     * the activity.
     */
    public void showErrorAndFinish(String msg) {
        ((StateLayout) getCachedView(R.id.state_layout)).showError();
        ToastUtils.showShort(msg);
        finish();
    }

    @Override
    protected MessageDetailPresenter createPresenter() {
        return new ReadOnlyPresenter(this);
    }
}
