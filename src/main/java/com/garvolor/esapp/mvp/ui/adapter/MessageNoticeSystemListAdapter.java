/*
 * Renders system notifications. Each row gets padding that adds a top gap only at the first
 * position, plus a bracketed category prefix and an icon derived from extras.type. The row also
 * shows the title, a read marker, the content and the push time as "yyyy-MM-dd HH:mm:ss".
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.MessageExtra;
import com.garvolor.esapp.mvp.model.bean.MessageNoticeSystem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 系统通知列表
 */
public final class MessageNoticeSystemListAdapter extends BaseQuickAdapter<MessageNoticeSystem, BaseViewHolder> {

    /**
     * 16dp of side padding, which is also used as the top padding of the first row.
     */
    private final int horizontalPadding = SizeUtils.dp2px(16f);
    private final int bottomPadding = SizeUtils.dp2px(10f);

    public MessageNoticeSystemListAdapter(List<MessageNoticeSystem> list) {
        super(R.layout.layout_message_notice_system_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageNoticeSystem item) {
        // Padding is set on every bind because rows are recycled. A view first bound at position 0
        // and later reused at another position must lose its 16dp top gap.
        helper.getView(R.id.fl_layout).setPadding(horizontalPadding, helper.getAdapterPosition() == 0 ? horizontalPadding : 0, horizontalPadding, bottomPadding);
        // These defaults stay in place when extras or its type is null, or when the type matches
        // no branch: no prefix and the generic icon.
        int iconResId = R.mipmap.ic_message_type_other;
        String prefix = "";
        MessageExtra messageExtra = item.getExtras();
        Integer type = messageExtra != null ? messageExtra.getType() : null;
        // Type groups are 1, 2 and 11 for promotion; 3, 4 and 5 for points; 6 for orders; 7 for
        // goods; 8 and 9 for client acquisition; and 13, 14 and 15 for seats.
        if ((type != null && type.intValue() == 1) || (type != null && type.intValue() == 2) || (type != null && type.intValue() == 11)) {
            prefix = "【推广】";
            iconResId = R.mipmap.ic_message_type_promo;
        } else if ((type != null && type.intValue() == 3) || (type != null && type.intValue() == 4) || (type != null && type.intValue() == 5)) {
            prefix = "【积分】";
            iconResId = R.mipmap.ic_message_type_score;
        } else if (type != null && type.intValue() == 6) {
            prefix = "【订单】";
            iconResId = R.mipmap.ic_message_type_order;
        } else if (type != null && type.intValue() == 7) {
            prefix = "【商品】";
            iconResId = R.mipmap.ic_message_type_goods;
        } else if ((type != null && type.intValue() == 8) || (type != null && type.intValue() == 9)) {
            prefix = "【获客】";
            iconResId = R.mipmap.ic_message_type_client;
        } else if ((type != null && type.intValue() == 13) || (type != null && type.intValue() == 14) || (type != null && type.intValue() == 15)) {
            prefix = "【坐席】";
            iconResId = R.mipmap.ic_message_type_dialing;
        } else if ((type != null && type.intValue() == 10) || (type != null && type.intValue() == 12) || (type != null && type.intValue() == 16) || (type != null && type.intValue() == 17)) {
            prefix = "【销售】";
        }
        helper.setImageResource(R.id.iv_message, iconResId);
        helper.setText(R.id.tv_message_title, prefix + item.getTitle());
        // The tv_message_read view is shown for every status except 2.
        helper.setGone(R.id.tv_message_read, item.getStatus() != 2);
        helper.setText(R.id.tv_message_content, item.getMessage());
        // push_time is read as seconds and scaled by 1000 before formatting.
        helper.setText(R.id.tv_send_time, TimeUtils.millis2String(item.getPush_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
    }
}
