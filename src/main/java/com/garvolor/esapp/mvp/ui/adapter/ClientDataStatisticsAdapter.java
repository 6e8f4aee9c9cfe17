/*
 * Shows statistic items as tiles with the number above the name in a SpanTextView. The background
 * resource and vertical padding are fixed per adapter and applied on every bind. They are either
 * passed in or, through the mask constructor, taken from defaults.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientDataStatisticsItem;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class ClientDataStatisticsAdapter extends BaseQuickAdapter<ClientDataStatisticsItem, BaseViewHolder> {
    private int backgroundRes;
    private int padding;

    public ClientDataStatisticsAdapter(List<ClientDataStatisticsItem> list, int backgroundRes, int padding) {
        super(R.layout.online_client_list_key_index_item, list);
        this.backgroundRes = backgroundRes;
        this.padding = padding;
    }

    // Default-argument form: bit 2 of the mask picks the default background, bit 4 the default padding
    public ClientDataStatisticsAdapter(List<ClientDataStatisticsItem> list, int backgroundRes, int padding, int defaultMask, DefaultConstructorMarker marker) {
        // For example, mask 6 uses both defaults, while mask 2 uses the default background and
        // keeps the given padding. On a screen with density 2, the 12dp default padding becomes 24
        // px.
        this(list, (defaultMask & 2) != 0 ? R.drawable.key_index_item_bg : backgroundRes, (defaultMask & 4) != 0 ? SizeUtils.dp2px(12.0f) : padding);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    @SuppressLint({"SetTextI18n"})
    protected void convert(BaseViewHolder baseViewHolder, ClientDataStatisticsItem clientDataStatisticsItem) {
        View view = baseViewHolder.getView(R.id.key_index_layout_item);
        SpanTextView spanTextView = (SpanTextView) view;
        int verticalPadding = this.padding;
        // Padding and background are set on each bind because the tile view may be recycled, and
        // horizontal padding is forced to 0.
        spanTextView.setPadding(0, verticalPadding, 0, verticalPadding);
        spanTextView.setBackgroundResource(this.backgroundRes);
        // The number is wrapped in percent markers on the first line, and the name follows after a
        // line break.
        spanTextView.setSpanText("%" + clientDataStatisticsItem.getNum() + "%\n" + clientDataStatisticsItem.getName());
    }
}
