/*
 * Renders each WorkOptGroup as a title above a nested four-column grid of its WorkOptItems. The
 * listener passed in is handed to every nested adapter, so taps on any option reach one callback.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.WorkOptGroup;
import com.garvolor.esapp.mvp.model.bean.WorkOptItem;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class WorkOptGroupListAdapter extends BaseQuickAdapter<WorkOptGroup, BaseViewHolder> {

    /**
     * This listener receives the nested WorkOptListAdapter and the position inside that group, not
     * the group's own position.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    public WorkOptGroupListAdapter(List<WorkOptGroup> list, BaseQuickAdapter.OnItemClickListener onItemClick) {
        super(R.layout.layout_work_opt_group, list);
        this.onItemClickListener = onItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkOptGroup item) {
        helper.setText(R.id.tv_title, item.getName());
        RecyclerView optList = helper.getView(R.id.rv_list);
        // A new layout manager and a new adapter are built on every bind, replacing whatever the
        // recycled row held.
        optList.setLayoutManager(new GridLayoutManager(optList.getContext(), 4));
        List<WorkOptItem> list = item.getList();
        // A null item list becomes an empty grid instead of failing.
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        BaseQuickAdapter workOptListAdapter = new WorkOptListAdapter(list);
        workOptListAdapter.setOnItemClickListener(this.onItemClickListener);
        optList.setAdapter(workOptListAdapter);
    }
}
