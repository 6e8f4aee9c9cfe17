/*
 * Shows a paged list of live schools loaded through a LiveSchoolPresenter, with pull-to-refresh,
 * load-more paging and a state layout for loading, error and content. loadData and pull-to-refresh
 * request page 1, and load-more requests the page after the stored pager. The presenter answers
 * through showLiveSchools or showLiveSchoolMessage, and the isRefresh flag decides whether data
 * replaces or extends the list. The page field is the paging state shared between these callbacks.
 * Item taps are handled by SchoolItemClickListener.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.LiveSchoolListPresenter;
import com.garvolor.esapp.contract.LiveSchoolView;
import com.garvolor.esapp.presenter.LiveSchoolPresenter;
import com.garvolor.esapp.mvp.model.bean.LiveSchool;
import com.garvolor.esapp.mvp.ui.adapter.LiveSchoolListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LiveSchoolListActivity extends BaseActivity<LiveSchoolListPresenter> implements LiveSchoolView {

    private HashMap viewCache;

    /**
     * Starts empty and is filled only by showLiveSchools.
     */
    private LiveSchoolListAdapter adapter = new LiveSchoolListAdapter(new ArrayList());

    /**
     * Pager of the last response. It is null before the first load, after a failed refresh and
     * after a response without a pager, and it decides which page load-more asks for.
     */
    private BaseListBean.Page page;

    @Override
    protected void loadData() {
       ((StateLayout)findCachedView(R.id.state_layout)).showLoading();
        // Load-more stays off while the first page loads, so scrolling cannot request a following
        // page early; a successful refresh turns it back on.
        this.adapter.setEnableLoadMore(false);
        LiveSchoolListPresenter presenter = getPresenter();
        if (presenter != null) {
            // Pages are numbered from 1.
            int index = 1;
            presenter.listLiveSchools(index);
        }
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2F)
                .keyboardEnable(true, 35)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initView() {

        ((CommonActionBar)this.findCachedView(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               LiveSchoolListActivity.this.finish();
            }
        });

        ((StateLayout)this.findCachedView(R.id.state_layout)).setOnRetryClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Retry reruns the full initial load, including the loading state.
                LiveSchoolListActivity.this.loadData();
            }
        }));
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
        refreshLayout.setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout)this.findCachedView(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                LiveSchoolListPresenter presenter = LiveSchoolListActivity.this.getPresenter();
                if (presenter != null) {
                    // Refresh always restarts at page 1 without showing the loading state.
                    presenter.listLiveSchools(1);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView)findCachedView(R.id.rv_list);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_list");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                LiveSchoolListPresenter presenter = getPresenter();
                if (presenter != null) {
                    // With a stored pageno of 3 this requests page 4; with no stored pager it
                    // falls back to page 1.
                    presenter.listLiveSchools(page != null ? page.getPageno() + 1 : 1);
                }
            }
        }, (RecyclerView)findCachedView(R.id.rv_list));
        // One shared listener with no state serves every item.
        adapter.setOnItemClickListener(SchoolItemClickListener.instance);
        RecyclerView rv_list = (RecyclerView)findCachedView(R.id.rv_list);
        Intrinsics.checkNotNullExpressionValue(rv_list, "rv_list");
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_live_school_list);
    }

    // Looks up a view once and caches it by id.
    public View findCachedView(int id) {
        // A null lookup result is stored, but because get then returns null it is looked up again
        // on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected LiveSchoolListPresenter createPresenter() {
        return new LiveSchoolPresenter(this);
    }

    @Override
    public void showLiveSchoolMessage(boolean isRefresh, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // A failed refresh drops the pager, shows the error state and stops the spinner. A failed
        // load-more only marks the footer as failed, so the rows already loaded stay visible.
        if (isRefresh) {
            this.page = null;
            ((StateLayout)findCachedView(R.id.state_layout)).showError();
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)findCachedView(R.id.srl_layout);
            Intrinsics.checkNotNullExpressionValue(refreshLayout, "srl_layout");
            refreshLayout.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
        // The toast is shown on both paths, including the empty message passed from
        // showLiveSchools.
        ToastUtils.showShort(msg);
    }

    @Override
    public void showLiveSchools(boolean isRefresh, BaseListBean<LiveSchool> body) {
        ((StateLayout)findCachedView(R.id.state_layout)).showContent();
        if (body != null) {
            BaseListBean.Page pager = body.getPager();
            // The pager is stored before its null check, so a response without a pager also clears
            // page. Such a response is then handled like a failure.
            page = pager;
            if (pager != null) {
                List<LiveSchool> list = body.getList();
                // A null list is treated as an empty page, so a refresh with no items shows the
                // empty view.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (isRefresh) {
                    // The empty view is inflated on the first successful refresh and reused
                    // afterwards.
                    if (adapter.getEmptyView() == null) {
                        BaseQuickAdapter listAdapter = this.adapter;
                        ViewGroup listView = (RecyclerView)findCachedView(R.id.rv_list);
                        Intrinsics.checkNotNullExpressionValue(listView, "rv_list");
                        View emptyView = LayoutInflater.from(listView.getContext())
                                .inflate(R.layout.layout_list_empty, (RecyclerView)findCachedView(R.id.rv_list), false);
                        View emptyText = emptyView.findViewById(R.id.tv_empty);
                        Intrinsics.checkNotNullExpressionValue(emptyText, "findViewById<TextView>(R.id.tv_empty)");
                        ((TextView)emptyText).setText("暂无直播学堂");
                        listAdapter.setEmptyView(emptyView);
                    }
                    adapter.setNewData(list);
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)findCachedView(R.id.srl_layout);
                    Intrinsics.checkNotNullExpressionValue(refreshLayout, "srl_layout");
                    refreshLayout.setRefreshing(false);
                    // Load-more is enabled again only once page 1 is on screen.
                    this.adapter.setEnableLoadMore(true);
                    ((RecyclerView)findCachedView(R.id.rv_list)).scrollToPosition(0);
                } else {
                    adapter.addData(list);
                }
                BaseListBean.Page currentPager = body.getPager();
                // This is the same response's pager already checked non-null above, read a second
                // time.
                Intrinsics.checkNotNull(currentPager);
                // The last page is reached when pageno is at least pageCount, e.g. page 2 of 2, or
                // page 1 when pageCount is 0.
                if (pager.getPageno() >= currentPager.getPageCount()) {
                    // Hide the "no more" footer when the list is short
                    BaseQuickAdapter listAdapter = adapter;
                    // An item count of 7 passes true, while 25 passes false.
                    listAdapter.loadMoreEnd(listAdapter.getItemCount() < 10);
                } else {
                    // More pages remain, so the footer is reset for the next request.
                    adapter.loadMoreComplete();
                }
            } else {
                // A response without a pager takes the failure path with an empty message.
                this.showLiveSchoolMessage(isRefresh, "");
            }
        } else {
            this.showLiveSchoolMessage(isRefresh, "");
        }
    }
}
