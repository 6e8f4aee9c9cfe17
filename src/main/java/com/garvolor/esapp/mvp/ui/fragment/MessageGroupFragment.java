/*
 * Lists the notification groups of a MessageCenterTabInfo in a RecyclerView. The info arrives
 * through the "param_detail" argument, which Factory.newInstance sets and initData reads, or later
 * through updateTabInfo, which stores it and reloads at once. lazyLoad attaches an empty-state
 * view once, replaces the adapter rows with the info's group list and scrolls to the top. Item
 * clicks go to the shared OnGroupItemClickListener. Views under the root are found through a
 * per-id cache that onDestroyView clears, so a recreated view never receives stale references.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.MessageCenterGroup;
import com.garvolor.esapp.mvp.model.bean.MessageCenterTabInfo;
import com.garvolor.esapp.mvp.ui.adapter.MessageCenterGroupAdapter;
import com.alsabex.base.fragment.CommonFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 消息通知小组
 *
 */
public final class MessageGroupFragment extends CommonFragment {

    /**
     * Created in the constructor with an empty list and kept for the fragment's lifetime;
     * initListeners attaches it to the RecyclerView.
     */
    @NotNull
    private MessageCenterGroupAdapter adapter;

    /**
     * Stays null until initData or updateTabInfo sets it; while it is null, lazyLoad does nothing.
     */
    private MessageCenterTabInfo tabInfo;

    /**
     * Maps a view id to the view found under the current root, and is created on the first lookup.
     */
    private HashMap cachedViews;

    @NotNull
    public static final Factory FACTORY = new Factory();

    public MessageGroupFragment() {
        this.adapter = new MessageCenterGroupAdapter(new ArrayList());
    }

    @Override
    protected void initListeners() {
        // findCachedViewById returns null when there is no root view, so this must run only after
        // the view exists.
        RecyclerView rv_list = (RecyclerView)this.findCachedViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(rv_list.getContext()));
        rv_list.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(OnGroupItemClickListener.INSTANCE);
    }

    @Override
    protected View createView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center_group, null);
        return view;
    }

    /**
     * Reloads at once, so with a non-null info this needs the fragment's view to exist, because
     * lazyLoad looks up rv_list.
     */
    public final void updateTabInfo(@NotNull MessageCenterTabInfo info) {
        this.tabInfo = info;
        this.lazyLoad();
    }

    @Override
    protected void initData() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Reads the info stored by Factory.newInstance under the same key; without arguments,
            // tabInfo keeps its previous value.
            this.tabInfo = arguments.getParcelable("param_detail");
        }

    }

    public void clearFindViewByIdCache() {
        HashMap cache = this.cachedViews;
        if(cache != null) {
            cache.clear();
        }

    }

    /**
     * On a miss, searches the current root and caches the result, even a null one; a cached null
     * is simply searched for again on the next call. With no root, it returns null and caches
     * nothing.
     */
    public View findCachedViewById(int id) {
        if(this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View)this.cachedViews.get(Integer.valueOf(id));
        if(view == null) {
            View  root = this.getView();
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.cachedViews.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearFindViewByIdCache();
    }

    @Override
    protected void lazyLoad() {
        MessageCenterTabInfo info = this.tabInfo;
        if(info != null) {
            MessageCenterGroupAdapter groupAdapter = this.adapter;
            // The empty view is built only the first time, while the adapter still has none, and
            // its text is set in code rather than taken from the layout.
            if (groupAdapter.getEmptyView() == null) {
                RecyclerView rv_list = (RecyclerView)this.findCachedViewById(R.id.rv_list);
                View emptyView = LayoutInflater.from(rv_list.getContext()).inflate(R.layout.layout_list_empty, (ViewGroup)this.findCachedViewById(R.id.rv_list), false);
                TextView tv_empty = (TextView)emptyView.findViewById(R.id.tv_empty);
                tv_empty.setText("暂无消息");
                groupAdapter.setEmptyView(emptyView);
            }

            MessageCenterGroupAdapter groupAdapter2 = this.adapter;
            // A null group list becomes an empty list, so replaceData still clears the earlier
            // rows.
            List<MessageCenterGroup> groups = info.getJpush_group();
            if(groups == null) {
                groups = CollectionsKt.emptyList();
            }

            groupAdapter2.replaceData(groups);
            RecyclerView rv_list1 = (RecyclerView)this.findCachedViewById(R.id.rv_list);
            // Each reload returns the list to its first row.
            rv_list1.scrollToPosition(0);
        }

    }

    /**
     * Builds instances whose tab info travels in the arguments bundle, so initData can read it
     * back.
     */
    public static final class Factory {

        @NotNull
        public final MessageGroupFragment newInstance(@NotNull MessageCenterTabInfo info) {
            MessageGroupFragment messageGroupFragment = new MessageGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("param_detail", info);
            messageGroupFragment.setArguments(bundle);
            return messageGroupFragment;
        }

        private Factory() {
        }

        /**
         * Delegates to the private constructor; the marker argument is not used.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
