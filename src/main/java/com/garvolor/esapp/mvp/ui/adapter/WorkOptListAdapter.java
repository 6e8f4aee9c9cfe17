/*
 * Binds each WorkOptItem to a label with its icon drawn above the text and a count badge.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.WorkOptItem;

import java.util.List;

public final class WorkOptListAdapter extends BaseQuickAdapter<WorkOptItem, BaseViewHolder> {

    public WorkOptListAdapter(List<WorkOptItem> list) {
        super(R.layout.layout_work_opt_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkOptItem item) {
        TextView tv = (TextView) helper.getView(R.id.tv_opt);
        if (tv != null) {
            // The item's drawable resource goes in the top slot; the zeros leave the other sides
            // empty.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            tv.setText(item.getName());
        }
        // When the count is zero or less, the badge is made invisible but keeps its space.
        helper.setVisible(R.id.tv_opt_count, item.getCount() > 0);
    }
}
