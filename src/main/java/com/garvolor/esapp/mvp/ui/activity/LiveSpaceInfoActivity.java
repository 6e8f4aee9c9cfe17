/*
 * Shows a dashboard of live-space usage. loadData asks the presenter for a space summary and for
 * the history list, and the presenter replies through the four show methods. The summary fills
 * four span text views and a reminder banner, while the history replaces the adapter's rows in one
 * step. Buttons open the full history, count management and recharge screens. When this screen is
 * resumed after a summary has arrived, only the summary is fetched again.
 */
package com.garvolor.esapp.mvp.ui.activity;

import com.blankj.utilcode.util.ActivityUtils;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.LiveSpaceInfoPresenter;
import com.garvolor.esapp.contract.LiveSpaceView2;
import com.garvolor.esapp.presenter.LiveSpacePresenter;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceHistory;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceInfo;
import com.garvolor.esapp.mvp.ui.adapter.LiveSpaceHistoryListAdapter;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.AppUtils;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LiveSpaceInfoActivity extends BaseActivity<LiveSpaceInfoPresenter> implements LiveSpaceView2 {
    private LiveSpaceHistoryListAdapter adapter = new LiveSpaceHistoryListAdapter(new ArrayList());

    /**
     * Both tv_live_more and tv_live_history open the full history screen; an id with no branch
     * does nothing.
     */
    private final DebouncedClickListener actionListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            Integer id = view != null ? view.getId() : null;
            if (id != null && id == R.id.btn_retry) {
                LiveSpaceInfoActivity.this.loadData();
            } else if (id != null && id == R.id.ib_left) {
                LiveSpaceInfoActivity.this.finish();
            } else if (id != null && id == R.id.tv_live_more) {
                ActivityUtils.startActivity(LiveSpaceHistoryActivity.class);
            } else if (id != null && id == R.id.tv_live_history) {
                ActivityUtils.startActivity(LiveSpaceHistoryActivity.class);
            } else if (id != null && id == R.id.tv_live_manage) {
                ActivityUtils.startActivity(LiveCountManageActivity.class);
            } else if (id != null && id == R.id.tv_space_recharge) {
                ActivityUtils.startActivity(LiveSpacePayActivity.class);
            }
        }
    };

    @Override
    public void showLiveSpaceHistory(boolean refresh, BaseListBean<LiveSpaceHistory> historys) {
        // The empty layout is installed only once, on the first result; after that every result
        // replaces all rows, and a null response or null list is shown as empty.
        if (this.adapter.getEmptyView() == null) {
            this.adapter.setEmptyView(R.layout.layout_live_space_history_empty, (RecyclerView) LiveSpaceInfoActivity.this.findCachedView(R.id.rv_list));
        }
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        List<LiveSpaceHistory> list;
        if (historys == null || (list = historys.getList()) == null) {
            list = CollectionsKt.emptyList();
        }
        baseQuickAdapter.replaceData(list);
    }

    @Override // com.alsabex.base.view.activity.BaseActivity
    protected void loadData() {
        ((StateLayout) findCachedView(R.id.state_layout)).showLoading();
        // Both requests are sent together; the full-screen loading state is cleared only when
        // showLiveSpaceInfo runs.
        LiveSpaceInfoPresenter presenter = (LiveSpaceInfoPresenter) LiveSpaceInfoActivity.this.getPresenter();
        if (presenter != null) {
            presenter.getLiveSpaceInfo();
            presenter.listLiveSpaceHistory();
        }
    }

    @Override // com.alsabex.base.view.activity.BaseActivity
    protected void initView() {
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setLeftBtn(this.actionListener);
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTxtRightBtn(this.actionListener);
        ((StateLayout) findCachedView(R.id.state_layout)).setOnRetryClickListener(this.actionListener);
        ((TextView) findCachedView(R.id.tv_space_recharge)).setOnClickListener(this.actionListener);
        ((TextView) findCachedView(R.id.tv_live_more)).setOnClickListener(this.actionListener);
        ((TextView) findCachedView(R.id.tv_live_history)).setOnClickListener(this.actionListener);
        ((TextView) findCachedView(R.id.tv_live_manage)).setOnClickListener(this.actionListener);
        RecyclerView rv_list = (RecyclerView) findCachedView(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView rv_list2 = (RecyclerView) findCachedView(R.id.rv_list);
        rv_list2.setAdapter(this.adapter);
    }

    @Override // com.alsabex.base.view.activity.BaseActivity
    protected void initParams(Bundle bundle) {
    }

    @Override // com.alsabex.base.view.activity.BaseActivity
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_live_space_info);
    }

    private HashMap viewCache;

    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    @Override
    protected LiveSpaceInfoPresenter createPresenter() {
        return new LiveSpacePresenter(this);
    }

    /**
     * Holds the last summary received; while it is still null, onResume does not fetch again.
     */
    private LiveSpaceInfo spaceInfo;

    @SuppressLint({"SetTextI18n"})
    @Override
    public void showLiveSpaceInfo(LiveSpaceInfo spaceInfo2) {
        ((StateLayout) findCachedView(R.id.state_layout)).hideAll();
        this.spaceInfo = spaceInfo2;
        // Each label is built from a caption, a newline and then the value between % markers for
        // setSpanText, with byte counts formatted by AppUtils.formatFileSize.
        if (spaceInfo2 != null) {
            ((SpanTextView) findCachedView(R.id.tv_space_all)).setSpanText("总流量\n%" + AppUtils.Companion.formatFileSize(spaceInfo2.getTotal_space()) + "%");
            ((SpanTextView) findCachedView(R.id.tv_space_balance)).setSpanText("剩余流量\n%" + AppUtils.Companion.formatFileSize(spaceInfo2.getFree_space()) + "%");
            ((SpanTextView) findCachedView(R.id.tv_done_count)).setSpanText("已直播次数\n%" + spaceInfo2.getLive_use() + "%");
            ((SpanTextView) findCachedView(R.id.tv_allot_count)).setSpanText("已分配次数\n%" + spaceInfo2.getLive_total() + "%");
            TextView tv_notify = (TextView) findCachedView(R.id.tv_notify);
            // The reminder banner is shown (View.VISIBLE, 0) only when is_space_remind equals 1;
            // any other value hides it (View.GONE, 8).
            tv_notify.setVisibility(spaceInfo2.is_space_remind() == 1 ? 0 : 8);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume, before any summary arrives, loadData is already fetching. Later
        // resumes, such as after returning from recharge, fetch only the summary, not the history
        // list.
        if (this.spaceInfo != null) {
            LiveSpaceInfoPresenter loadView = (LiveSpaceInfoPresenter) getPresenter();
            if (loadView != null) {
                loadView.getLiveSpaceInfo();
            }
        }
    }

    /**
     * Any message switches the whole screen to the error state, whose retry button runs loadData
     * again; the msg text is not shown.
     */
    @Override
    public void showLiveSpaceMessage(String msg) {
        ((StateLayout) findCachedView(R.id.state_layout)).showError();
    }

    @Override
    public void showLiveSpaceResult(boolean refresh, String msg) {
        ToastUtils.showShort(msg);
    }
}
