/*
 * Renders one card per branch KPI setting: a header built from the item's name, organisation and
 * position, and a nested two-column grid of its KPI entries shown through
 * KpiSettingChildListAdapter. Each bind creates a new touch listener, layout manager and child
 * adapter for the inner list, so a recycled row does not keep the previous item's entries.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingInfo;
import com.garvolor.esapp.mvp.model.bean.KpiSettingInfo;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.List;

public final class KpiSettingListAdapter extends BaseQuickAdapter<BranchKpiSettingInfo, BaseViewHolder> {
    public KpiSettingListAdapter(List<BranchKpiSettingInfo> list) {
        super(R.layout.layout_kpi_setting_item, list);
    }

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    protected void convert(BaseViewHolder helper, BranchKpiSettingInfo item) {
        String organizationText;
        String positionText;
        SpanTextView spanTextView = (SpanTextView) helper.getView(R.id.tv_name);
        StringBuilder sb = new StringBuilder();
        // The name is wrapped in percent signs before it reaches setSpanText. With name A,
        // organisation B and position C the text is "%A%  B/C"; with a blank organisation it
        // becomes "%A%  /C".
        sb.append('%');
        sb.append(item.getName());
        sb.append("%  ");
        String organization_name = item.getOrganization_name();
        if (organization_name == null || StringsKt.isBlank(organization_name)) {
            organizationText = "";
        } else {
            organizationText = item.getOrganization_name();
        }
        sb.append(organizationText);
        String position_name = item.getPosition_name();
        if (position_name == null || StringsKt.isBlank(position_name)) {
            positionText = "";
        } else {
            // The slash is added only for a non-blank position, so a blank position leaves no
            // trailing separator, e.g. "%A%  B".
            positionText = "/" + item.getPosition_name();
        }
        sb.append(positionText);
        spanTextView.setSpanText(sb.toString());
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_item);
        recyclerView.setOnTouchListener(new KpiItemTouchListener(item, helper));
        // With two columns, five KPI entries lay out as three rows, and the last row is half
        // filled.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        List<KpiSettingInfo> kpi_list = item.getKpi_list();
        if (kpi_list == null) {
            // A null kpi_list is replaced with CollectionsKt.emptyList(), so the child adapter is never
            // given null.
            kpi_list = CollectionsKt.emptyList();
        }
        recyclerView.setAdapter(new KpiSettingChildListAdapter(kpi_list));
    }
}
