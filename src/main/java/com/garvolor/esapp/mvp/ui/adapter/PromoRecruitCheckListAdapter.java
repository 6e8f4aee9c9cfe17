/*
 * Binds recruit applications into rows with a name, submit time, phone and either action buttons
 * or a result label. The agree and refuse buttons are registered as child-click targets, so the
 * hosting screen's item-child click listener handles the decision. The row's status string picks
 * which controls are shown.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.PromoRecruitItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PromoRecruitCheckListAdapter extends BaseQuickAdapter<PromoRecruitItem, BaseViewHolder> {
    
    public PromoRecruitCheckListAdapter(List<PromoRecruitItem> list) {
        super(R.layout.layout_promo_recruit_check_item, list);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, PromoRecruitItem item) {
        // This is registered on every bind, so recycled rows keep working listeners.
        helper.addOnClickListener(R.id.tv_agree, R.id.tv_refuse);
        helper.setText(R.id.tv_username, item.getName());
        // created_at is in seconds and is scaled to milliseconds, then shown in millis2String's
        // default format.
        helper.setText(R.id.tv_submit_at, TimeUtils.millis2String(item.getCreated_at()*1000));
        helper.setText(R.id.tv_phone, "电话："+item.getMobile());
        // Status "1" shows the two buttons and hides the label. Any other value, including null,
        // hides the buttons and shows the label: "2" shows approved and everything else shows
        // rejected.
        if (Intrinsics.areEqual(item.getStatus(), "1")) {
            helper.setGone(R.id.tv_agree, true);
            helper.setGone(R.id.tv_refuse, true);
            helper.setGone(R.id.tv_status, false);
        } else {
            helper.setGone(R.id.tv_agree, false);
            helper.setGone(R.id.tv_refuse, false);
            helper.setGone(R.id.tv_status, true);
            helper.setText(R.id.tv_status, Intrinsics.areEqual(item.getStatus(), "2") ? "已通过" : "已拒绝");
        }
    }
    
}
