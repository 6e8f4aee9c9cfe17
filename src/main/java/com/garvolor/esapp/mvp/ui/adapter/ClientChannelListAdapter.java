/*
 * Renders ClientChannel rows with a company line, a labelled contact name, a phone line and a
 * selection icon. The constructor's type argument fixes the label prefix for every row in this
 * adapter instance.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientChannel;

import java.util.List;

public final class ClientChannelListAdapter extends BaseQuickAdapter<ClientChannel, BaseViewHolder> {
    private int channelType;
    private final String typeLabel;

    public ClientChannelListAdapter(int type, List<ClientChannel> list) {
        super(R.layout.client_channel_item, list);
        this.channelType = type;
        // Types 1 and 2 each pick their own label, and any other value, including 0, falls back to
        // the third label. The label is computed once, so showing a different type needs a new
        // adapter.
        this.typeLabel = type == 1 ? "渠道/代理人" : type == 2 ? "介绍人" : "业主";
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, ClientChannel clientChannel) {
        String company_name = clientChannel.getCompany_name();
        // Null fields are replaced with empty strings here and below, so the row never shows the
        // text "null".
        if (company_name == null) {
            company_name = "";
        }
        baseViewHolder.setText(R.id.lt_company_name, company_name);
        StringBuilder sb = new StringBuilder();
        sb.append(this.typeLabel);
        sb.append((char) 65306);
        String name = clientChannel.getName();
        sb.append(name != null ? name : "");
        baseViewHolder.setText(R.id.lt_name, sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("电话：");
        String phone = clientChannel.getPhone();
        sb2.append(phone != null ? phone : "");
        baseViewHolder.setText(R.id.lt_tel_phone, sb2.toString());
        baseViewHolder.setImageResource(R.id.iv_select, clientChannel.isSelected() ? R.mipmap.icon_industry_selected : R.mipmap.icon_industry_unselected);
    }
}
