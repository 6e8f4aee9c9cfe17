/*
 * Binds one message to a row with a heading, a send time and a body, each of which has a fallback.
 * The heading and the body are coloured by the message's status.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.MessageInfo;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 消息中心消息列表
 */
public final class MessageCenterListAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {

    private int unreadTextColor;

    private int readTextColor;

    @Override
    protected void convert(BaseViewHolder helper, MessageInfo item) {
        String title = item.getTitle();
        // A null or blank title falls back to message_type_name. A title made only of spaces also
        // counts as blank, so the type name is shown instead.
        helper.setText(R.id.tv_type, ((title == null || StringsKt.isBlank(title)) ? 1 : 0) != 0 ? item.getMessage_type_name() : item.getTitle());
        helper.setText(R.id.tv_time,
                TimeUtils.millis2String(item.getCreate_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
        String message = item.getMessage();
        // A blank message falls back to notification, and to an empty string when notification is
        // null as well.
        helper.setText(R.id.tv_dec, (message == null || StringsKt.isBlank(message) ? 1 : 0) != 0
                ? (item.getNotification() != null ? item.getNotification() : "") : item.getMessage());
        int readColor;
        // Status 3 selects unreadTextColor for both the heading and the body. Any other status
        // uses readTextColor for both.
        if (item.getStatus() == 3) {
            helper.setTextColor(R.id.tv_type, unreadTextColor);
            readColor = unreadTextColor;
        } else {
            helper.setTextColor(R.id.tv_type, readTextColor);
            readColor = readTextColor;
        }
        helper.setTextColor(R.id.tv_dec, readColor);
    }

    protected MessageCenterListAdapter() {
        super(0);
    }
}
