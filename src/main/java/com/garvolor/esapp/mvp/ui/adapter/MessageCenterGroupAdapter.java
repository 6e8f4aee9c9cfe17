/*
 * Renders the message-center group list. Each group gets an icon chosen by its group_type, its
 * name, and a preview of its latest pushed message with the time and an unread-count badge. When
 * there is no latest message, or its push_time is not positive, the row is reset to an empty time,
 * a placeholder text and no badge. This reset keeps a recycled row from showing the previous
 * group's values.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.MessageCenterGroup;

import java.util.List;

/**
 * 消息中心标签列表
 */
public final class MessageCenterGroupAdapter extends BaseQuickAdapter<MessageCenterGroup, BaseViewHolder> {

    public MessageCenterGroupAdapter(List<MessageCenterGroup> list) {
        super(R.layout.layout_message_center_group_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageCenterGroup item) {
        int iconResId;
        // Only types 1, 2, 3, 5, 6 and 7 have icons of their own; type 4 and any other value fall
        // through to the promotion icon.
        switch (item.getGroup_type()) {
            case 1:
                //订单
                iconResId = R.mipmap.ic_message_notice_order;
                break;
            case 2:
                //商品
                iconResId = R.mipmap.ic_message_notice_goods;
                break;
            case 3:
                //任务
                iconResId = R.mipmap.ic_message_notice_task;
                break;
            case 5:
                //获客
                iconResId = R.mipmap.ic_message_notice_client;
                break;
            case 6:
                //销售
                iconResId = R.mipmap.ic_message_notice_sale;
                break;
            case 7:
                //拨号
                iconResId = R.mipmap.ic_message_notice_dialing;
                break;
            default:
                //推广类
                iconResId = R.mipmap.ic_message_notice_promo;
                break;
        }
        helper.setImageResource(R.id.iv_notice_system, iconResId);
        helper.setText(R.id.tv_notice_system_title, item.getName());
        if (item.getLatest_push_msg() != null && item.getLatest_push_msg().getPush_time() > 0) {
            // push_time is read as seconds. millis2String is called without a pattern here, so
            // TimeUtils' default format applies.
            helper.setText(R.id.tv_notice_system_time, TimeUtils.millis2String(item.getLatest_push_msg().getPush_time() * 1000));
            helper.setText(R.id.tv_notice_system_content, item.getLatest_push_msg().getMessage() != null ? item.getLatest_push_msg().getMessage() : "暂无");
            TextView numView = helper.getView(R.id.tv_notice_system_num);
            // setGone shows the badge only when the total is positive and hides it otherwise.
            helper.setGone(R.id.tv_notice_system_num, item.getTotal() > 0);
            // Counts above 99 are capped, so 150 shows as "99+" and 42 shows as "42".
            numView.setText(item.getTotal() > 99 ? "99+" : String.valueOf(item.getTotal()));
        } else {
            helper.setText(R.id.tv_notice_system_time, "");
            helper.setText(R.id.tv_notice_system_content, "暂无");
            helper.setGone(R.id.tv_notice_system_num, false);
        }

    }
}
