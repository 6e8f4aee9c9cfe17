/*
 * Shows a paged, searchable, sortable list of live-space history records, fetching each page from
 * the presenter and either replacing or extending the rows as results come back. The search text,
 * the sort column and the two sort directions are held in fields. Each search, sort tap, retry or
 * pull-to-refresh restarts at page 1 through requestPage, which hands all of these fields to the
 * presenter. The presenter answers through showLiveSpaces or showLiveSpaceError, whose refresh
 * flag decides between replacing and appending. The stored pager tells load-more which page comes
 * next, and views are looked up once and kept in viewCache.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.LiveSpaceView;
import com.garvolor.esapp.contract.LiveSpaceHistoryListPresenter;
import com.garvolor.esapp.presenter.LiveSpaceHistoryPresenter;
import com.garvolor.esapp.mvp.model.bean.Employee;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceHistory;
import com.garvolor.esapp.mvp.ui.adapter.LiveSpaceHistoryListAdapter;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LiveSpaceHistoryActivity extends BaseActivity<LiveSpaceHistoryListPresenter> implements LiveSpaceView {
    /**
     * Paging info from the last good response; null before the first load and after a failed
     * refresh, so the next load-more asks for page 1.
     */
    private BaseListBean.Page pager;
    /**
     * The last submitted search, not the live box text; submit compares the two so that
     * resubmitting the same text does nothing.
     */
    private String searchKey = "";
    private LiveSpaceHistoryListAdapter adapter = new LiveSpaceHistoryListAdapter(new ArrayList());

    // Sort column (1 = space, 2 = time); each order toggles between 1 and 2
    private int sortType = 1;
    /**
     * Each column keeps its own direction, so switching sortType to the other column reuses that
     * column's last direction instead of resetting it.
     */
    private int spaceSortOrder = 1;
    private int timeSortOrder = 1;

    /**
     * One debounced handler serves every tappable control; branches that change a filter fall
     * through to the shared page-1 reload at the end, while the others return early.
     */
    private final DebouncedClickListener actionListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // A null view gives a null id, which matches no branch and reaches the final return
            // without loading.
            Integer id = view != null ? view.getId() : null;
            if (id != null && id == R.id.btn_retry) {
                LiveSpaceHistoryActivity.this.loadData();
            } else if (id != null && id == R.id.ib_left) {
                LiveSpaceHistoryActivity.this.finish();
            } else if (id != null && id == R.id.ib_search_clear) {
                ((EditText) LiveSpaceHistoryActivity.this.findCachedView(R.id.et_search)).setText("");
                // Clearing a box when no search is active only empties the text; with an active
                // search, searchKey is reset and the code falls through to reload page 1
                // unfiltered.
                if (StringUtils.isEmpty(LiveSpaceHistoryActivity.this.searchKey)) {
                    return;
                }
                LiveSpaceHistoryActivity.this.searchKey = "";
            } else if (id != null && id == R.id.tv_search) {
                KeyboardUtils.hideSoftInput(LiveSpaceHistoryActivity.this);
                // Resubmitting the text that is already the active search only hides the keyboard.
                if (Intrinsics.areEqual(LiveSpaceHistoryActivity.this.searchKey, ((EditText) LiveSpaceHistoryActivity.this.findCachedView(R.id.et_search)).getText().toString())) {
                    return;
                }
                LiveSpaceHistoryActivity.this.searchKey = ((EditText) LiveSpaceHistoryActivity.this.findCachedView(R.id.et_search)).getText().toString();
                LiveSpaceHistoryActivity.this.requestPage(1, true);
                return;
            } else if (id != null && id == R.id.tv_time_layout) {
                // For example, a time order of 1 becomes 2, a second tap makes it 1 again, and
                // time becomes the active sort column either way.
                LiveSpaceHistoryActivity.this.timeSortOrder = LiveSpaceHistoryActivity.this.timeSortOrder != 1 ? 1 : 2;
                LiveSpaceHistoryActivity.this.sortType = 2;
            } else if (id != null && id == R.id.tv_space_layout) {
                LiveSpaceHistoryActivity.this.spaceSortOrder = LiveSpaceHistoryActivity.this.spaceSortOrder != 1 ? 1 : 2;
                LiveSpaceHistoryActivity.this.sortType = 1;
            } else {
                return;
            }
            LiveSpaceHistoryActivity.this.requestPage(1, true);
        }
    };

    /**
     * These static accessors let SearchActionListener, a separate class in this package, read and
     * write searchKey and start requestPage on this activity.
     */
    public static final String access$getSearchKey(LiveSpaceHistoryActivity activity) {
        return activity.searchKey;
    }

    public static final void access$requestPage(LiveSpaceHistoryActivity activity, int pageNo, boolean showLoading) {
        activity.requestPage(pageNo, showLoading);
    }

    public static final void access$setSearchKey(LiveSpaceHistoryActivity activity, String searchKey) {
        activity.searchKey = searchKey;
    }

    /**
     * The pull-to-refresh spinner shows only when showLoading is true, so loadData and load-more
     * pass false. The current searchKey and the three sort values are read at call time, so any
     * field change must be made before calling this.
     */
    private final void requestPage(int pageNo, boolean showLoading) {
        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) LiveSpaceHistoryActivity.this.findCachedView(R.id.srl_layout);
        srl_layout.setRefreshing(showLoading);
        LiveSpaceHistoryListPresenter presenter = (LiveSpaceHistoryListPresenter) LiveSpaceHistoryActivity.this.getPresenter();
        if (presenter != null) {
            presenter.listLiveSpaceHistory(pageNo, LiveSpaceHistoryActivity.this.searchKey, this.sortType, this.spaceSortOrder, this.timeSortOrder);
        }
    }

    /**
     * Hides the loading and error states and stores the pager, then replaces the rows on refresh
     * or appends them on load-more; a null response or a missing pager goes to showLiveSpaceError
     * with an empty message.
     */
    @Override
    public void showLiveSpaces(boolean refresh, BaseListBean<LiveSpaceHistory> historys) {
        ((StateLayout) findCachedView(R.id.state_layout)).hideAll();
        if (historys != null) {
            BaseListBean.Page pager = historys.getPager();
            this.pager = pager;
            if (pager != null) {
                List<LiveSpaceHistory> list = historys.getList();
                // A null list counts as empty, so a refresh with no rows clears the list and the
                // empty view appears.
                if (list == null) {
                    list = new ArrayList();
                }
                if (refresh) {
                    // The empty view is inflated only once, on the first refresh, against rv_list
                    // but not attached, so the adapter can own it.
                    if (LiveSpaceHistoryActivity.this.adapter.getEmptyView() == null) {
                        BaseQuickAdapter baseQuickAdapter = LiveSpaceHistoryActivity.this.adapter;
                        RecyclerView rv_list = (RecyclerView) LiveSpaceHistoryActivity.this.findCachedView(R.id.rv_list);
                        Context context = rv_list.getContext();
                        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_list_empty, (RecyclerView) LiveSpaceHistoryActivity.this.findCachedView(R.id.rv_list), false);
                        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty);
                        textView.setText("暂无直播记录");
                        baseQuickAdapter.setEmptyView(emptyView);
                    }
                    LiveSpaceHistoryActivity.this.adapter.setNewData(list);
                    SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) LiveSpaceHistoryActivity.this.findCachedView(R.id.srl_layout);
                    srl_layout.setRefreshing(false);
                    // Load-more is turned off by loadData and turned back on after every refresh,
                    // so scrolling to the end can then ask for page 2.
                    LiveSpaceHistoryActivity.this.adapter.setEnableLoadMore(true);
                    ((RecyclerView) LiveSpaceHistoryActivity.this.findCachedView(R.id.rv_list)).scrollToPosition(0);
                } else {
                    LiveSpaceHistoryActivity.this.adapter.addData(list);
                }
                int pageno = pager.getPageno();
                BaseListBean.Page pager2 = historys.getPager();
                // The list is complete once the returned page number reaches pageCount. For
                // example, 12 items on page 1 of 1 gives loadMoreEnd(true), which hides the end
                // footer, while 35 items gives loadMoreEnd(false). Otherwise loadMoreComplete
                // keeps load-more available.
                if (pageno >= pager2.getPageCount()) {
                    BaseQuickAdapter baseQuickAdapter2 = LiveSpaceHistoryActivity.this.adapter;
                    baseQuickAdapter2.loadMoreEnd(baseQuickAdapter2.getItemCount() < 20);
                } else {
                    LiveSpaceHistoryActivity.this.adapter.loadMoreComplete();
                }
            } else {
                LiveSpaceHistoryActivity.this.showLiveSpaceError(refresh, "");
            }
        } else {
            LiveSpaceHistoryActivity.this.showLiveSpaceError(refresh, "");
        }
    }

    /**
     * Used for the first load and for retry: it shows the full-screen loading state and turns off
     * load-more so the footer cannot ask for another page while page 1 is pending.
     */
    @Override // com.alsabex.base.view.activity.BaseActivity
    protected void loadData() {
        ((StateLayout) findCachedView(R.id.state_layout)).showLoading();
        this.adapter.setEnableLoadMore(false);
        requestPage(1, false);
    }

    @Override // com.alsabex.base.view.activity.BaseActivity
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f).keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override // com.alsabex.base.view.activity.BaseActivity
    protected void initView() {
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setLeftBtn(this.actionListener);
        EditText et_search = (EditText) findCachedView(R.id.et_search);
        et_search.setHint("请输入员工姓名");
        et_search.setOnEditorActionListener(new SearchActionListener(et_search, this));
        ((StateLayout) findCachedView(R.id.state_layout)).setOnRetryClickListener(this.actionListener);
        ((SwipeRefreshLayout) findCachedView(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) findCachedView(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                LiveSpaceHistoryActivity.this.requestPage(1, true);
            }
        });
        ((EditText) findCachedView(R.id.et_search)).addTextChangedListener(new TextWatcher() {

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                ImageButton ib_search_clear = (ImageButton) LiveSpaceHistoryActivity.this.findCachedView(R.id.ib_search_clear);
                // 0 and 8 are View.VISIBLE and View.GONE, so the clear button shows only while the
                // box holds text.
                ib_search_clear.setVisibility((editable != null ? editable.length() : 0) > 0 ? 0 : 8);
            }
        });
        ((EditText) findCachedView(R.id.et_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Any keyboard action is sent on to the search button's click so that it goes through
            // the same debounced handler; returning true consumes the action.
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                ((TextView) LiveSpaceHistoryActivity.this.findCachedView(R.id.tv_search)).performClick();
                return true;
            }
        });
        ((ImageButton) findCachedView(R.id.ib_search_clear)).setOnClickListener(this.actionListener);
        ((TextView) findCachedView(R.id.tv_search)).setOnClickListener(this.actionListener);
        ((FrameLayout) findCachedView(R.id.tv_time_layout)).setOnClickListener(this.actionListener);
        ((FrameLayout) findCachedView(R.id.tv_space_layout)).setOnClickListener(this.actionListener);
        RecyclerView rv_list = (RecyclerView) findCachedView(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public final void onLoadMoreRequested() {
                // Asks for the page after the last one loaded, so after page 3 it asks for page 4;
                // with no pager it asks for page 1.
                LiveSpaceHistoryActivity.this.requestPage(LiveSpaceHistoryActivity.this.pager != null ? 1 + LiveSpaceHistoryActivity.this.pager.getPageno() : 1, false);
            }
        }, (RecyclerView) findCachedView(R.id.rv_list));
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only an Employee item ends the screen, returning it under "param_item" with
                // result code -1 (RESULT_OK); other item types are ignored.
                Object item = baseQuickAdapter.getItem(i);
                Employee employee = null;
                if (!(item instanceof Employee)) {
                    item = null;
                }
                Employee employee2 = (Employee) item;
                if (employee2 != null) {
                    employee = employee2;
                }
                if (employee != null) {
                    Intent intent = new Intent();
                    intent.putExtra("param_item", employee);
                    LiveSpaceHistoryActivity.this.setResult(-1, intent);
                    LiveSpaceHistoryActivity.this.finish();
                }
            }
        });
        RecyclerView rv_list2 = (RecyclerView) findCachedView(R.id.rv_list);
        rv_list2.setAdapter(this.adapter);
    }

    @Override // com.alsabex.base.view.activity.BaseActivity
    protected void initParams(Bundle bundle) {
    }

    @Override // com.alsabex.base.view.activity.BaseActivity
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_live_space_history);
    }

    private HashMap viewCache;

    /**
     * The map is created lazily and each id is looked up with findViewById once. A null result is
     * stored but counts as a miss, so it is looked up again on the next call.
     */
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
    protected LiveSpaceHistoryListPresenter createPresenter() {
        return new LiveSpaceHistoryPresenter(this);
    }

    /**
     * A failed refresh clears pager so load-more starts again at page 1, shows the error state
     * with its retry button, and stops the spinner. A failed load-more only marks the footer as
     * failed and keeps the existing rows. In both cases msg is toasted.
     */
    @Override
    public void showLiveSpaceError(boolean refresh, String msg) {
        if (refresh) {
            this.pager = null;
            ((StateLayout) findCachedView(R.id.state_layout)).showError();
            SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) findCachedView(R.id.srl_layout);
            srl_layout.setRefreshing(false);
        } else {
            this.adapter.loadMoreFail();
        }
        ToastUtils.showShort(msg);
    }
}
