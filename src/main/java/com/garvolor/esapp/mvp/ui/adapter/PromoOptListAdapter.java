/*
 * Binds a WorkOptItem list into option cells, each a TextView with the item's drawable above its
 * name.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.WorkOptItem;

import java.util.List;

public final class PromoOptListAdapter extends BaseQuickAdapter<WorkOptItem, BaseViewHolder> {
    
    public PromoOptListAdapter(List<WorkOptItem> list) {
        super(R.layout.layout_promo_opt_item, list);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, WorkOptItem item) {
        TextView view = (TextView) helper.getView(R.id.tv_opt);
        if (view != null) {
            // The icon goes in the top slot; zeros leave the left, right and bottom slots empty.
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            view.setText(item.getName());
        }
    }
    
}
