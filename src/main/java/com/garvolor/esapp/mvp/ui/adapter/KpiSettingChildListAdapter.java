/*
 * Fills one cell of a KPI grid with the entry's name and its target value, leaving the value empty
 * when there is no target.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.KpiSettingInfo;

import kotlin.text.StringsKt;

import java.util.List;

public final class KpiSettingChildListAdapter extends BaseQuickAdapter<KpiSettingInfo, BaseViewHolder> {
    public KpiSettingChildListAdapter(List<KpiSettingInfo> list) {
        super(R.layout.layout_kpi_setting_child_item, list);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void convert(BaseViewHolder helper, KpiSettingInfo item) {
        boolean blank;
        helper.setText(R.id.tv_kpi_item_name, item.getName());
        String target_num = item.getTarget_num();
        // Null is tested first so isBlank only ever receives a real string; a target of spaces
        // only, such as "  ", counts as blank.
        if (target_num == null || StringsKt.isBlank(target_num)) {
            blank = true;
        } else {
            blank = false;
        }
        // A null target, or one that StringsKt.isBlank accepts, shows as empty text; any other value is
        // shown as is, unformatted.
        helper.setText(R.id.tv_content, blank ? "" : item.getTarget_num());
    }
}
