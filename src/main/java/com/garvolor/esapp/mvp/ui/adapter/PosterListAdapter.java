/*
 * Shows poster groups, each as a titled section with a note and a "more" link. Each section also
 * holds a nested horizontal list of its posters, built by PromoPosterListAdapter.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.PosterGroup;

import kotlin.collections.CollectionsKt;

public final class PosterListAdapter extends BaseQuickAdapter<PosterGroup, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, PosterGroup item) {
        // Registers tv_more so that taps on it go to this adapter's item-child click listener.
        helper.addOnClickListener(R.id.tv_more);
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_update_time, item.getNote());
        RecyclerView listView = helper.getView(R.id.rv_poster_list);
        // A new layout manager and a new inner adapter are created on every bind, so a recycled
        // row never keeps the previous group's posters. A null poster list becomes an empty list.
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), RecyclerView.HORIZONTAL, false));
        BaseQuickAdapter listAdapter = new PromoPosterListAdapter(item.getPoster() != null ? item.getPoster() : CollectionsKt.emptyList());
        listAdapter.setOnItemClickListener(PosterItemClickListener.INSTANCE);
        listView.setAdapter(listAdapter);
    }

    protected PosterListAdapter() {
        super(0);
    }
}
