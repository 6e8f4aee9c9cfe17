/*
 * Shows a searchable, paged list of employees and hands the employee the user taps back to the
 * calling activity. Loading, retry, search, clear, pull-to-refresh and load-more all go through
 * loadPage, which asks the presenter for one page filtered by searchKeyword. The presenter answers
 * through showEmployeeListPage on success or showEmployeeListResult on failure. The pager field
 * holds the last page metadata received and sets the next page number. searchKeyword holds the
 * filter last sent, so a search with an unchanged keyword is skipped.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.EmployeeListView;
import com.garvolor.esapp.contract.SettingManagerPresenter;
import com.garvolor.esapp.presenter.EmployeePresenter;
import com.garvolor.esapp.mvp.model.bean.Employee;
import com.garvolor.esapp.mvp.ui.adapter.SettingManagerListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SettingManagerActivity extends BaseActivity<SettingManagerPresenter> implements EmployeeListView {
    /**
     * Page metadata from the last usable response; null before the first load or after a failed
     * refresh, so load-more then restarts at page 1.
     */
    private BaseListBean.Page pager;
    /**
     * Keyword last sent to the presenter, starting empty; the search actions compare the edit text
     * with it to avoid reloading identical results.
     */
    private String searchKeyword = "";
    private SettingManagerListAdapter adapter = new SettingManagerListAdapter(new ArrayList());
    /**
     * Created lazily by findCachedView; maps view ids to views already looked up.
     */
    private HashMap viewCache;

    /**
     * Requests one page for the current keyword; isRefresh only controls the swipe spinner and is
     * not passed to the presenter.
     */
    private final void loadPage(int pageIndex, boolean isRefresh) {
        SwipeRefreshLayout srlLayout = (SwipeRefreshLayout)findCachedView(R.id.srl_layout);
        Intrinsics.checkNotNullExpressionValue(srlLayout, "srl_layout");
        srlLayout.setRefreshing(isRefresh);
        SettingManagerPresenter presenter = (SettingManagerPresenter)getPresenter();
        // With no presenter nothing is requested, and the spinner keeps the state just set.
        if(presenter != null) {
            presenter.listEmployeesByPhone(pageIndex, this.searchKeyword);
        }

    }

    /**
     * Failure path; showEmployeeListPage passes its isRefresh flag as the first argument.
     */
    @Override
    public void showEmployeeListResult(boolean success, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // A true flag clears pager and shows the full-screen error state with the spinner stopped;
        // a false flag only marks the pending load-more as failed and keeps the loaded rows.
        if(success) {
            this.pager = null;
            ((StateLayout)this.findCachedView(R.id.state_layout)).showError();
            SwipeRefreshLayout srlLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
            Intrinsics.checkNotNullExpressionValue(srlLayout, "srl_layout");
            srlLayout.setRefreshing(false);
        } else {
            this.adapter.loadMoreFail();
        }

        // The toast is shown even when msg is empty, as it is from showEmployeeListPage.
        ToastUtils.showShort(msg);
    }

    @Override
    protected void initParams(Bundle extras) {
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_setting_manager);
    }

    /**
     * Initial load: the StateLayout loading view stands in for the swipe spinner, which is why
     * page 1 is requested with isRefresh false.
     */
    @Override
    protected void loadData() {
        StateLayout stateLayout = (StateLayout)this.findCachedView(R.id.state_layout);
        stateLayout.showLoading();
        // Load-more stays off until the refresh branch of showEmployeeListPage turns it back on,
        // so no second page is requested before the first arrives.
        this.adapter.setEnableLoadMore(false);
        this.loadPage(1, false);
    }

    @Override
    protected void initStatusBar() {
        // -1 is the ARGB int 0xFFFFFFFF, a white status bar, so dark status-bar icons are
        // requested to keep them visible.
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        CommonActionBar actionBar = (CommonActionBar)this.findCachedView(R.id.cab_actionbar);
        actionBar.setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingManagerActivity.this.finish();
            }
        });
        EditText et_search = (EditText)this.findCachedView(R.id.et_search);
        et_search.setHint("请输入电话或者姓名");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                KeyboardUtils.hideSoftInput(SettingManagerActivity.this);
                // Reloads only when the typed text differs from the keyword last sent.
                if(!Intrinsics.areEqual(SettingManagerActivity.this.searchKeyword, et_search.getText().toString())) {
                    SettingManagerActivity activity = SettingManagerActivity.this;
                    String keyword = et_search.getText().toString();
                    activity.searchKeyword = keyword;
                    SettingManagerActivity.this.loadPage(1, true);
                }

                return true;
            }
        });
        ((StateLayout)this.findCachedView(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Retry reruns the whole initial load, including the loading view.
                SettingManagerActivity.this.loadData();
            }
        });
        SwipeRefreshLayout srlLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
        srlLayout.setColorSchemeResources(new int[]{R.color.color_main});
        srlLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh reloads page 1 with the keyword already in effect, not with
                // whatever is typed.
                SettingManagerActivity.this.loadPage(1, true);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ImageButton ib_search_clear = (ImageButton)SettingManagerActivity.this.findCachedView(R.id.ib_search_clear);
                Intrinsics.checkNotNullExpressionValue(ib_search_clear, "ib_search_clear");
                // 0 is View.VISIBLE and 8 is View.GONE: the clear button shows only while the
                // field holds text.
                ib_search_clear.setVisibility(s != null?(s.length() > 0?0:8):8);
            }
        });
        // Replaces the listener set above: the editor action now triggers the search button
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                ((TextView)SettingManagerActivity.this.findCachedView(R.id.tv_search)).performClick();
                return true;
            }
        });
        ((ImageButton)this.findCachedView(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((EditText)SettingManagerActivity.this.findCachedView(R.id.et_search)).setText("");
                // Clearing the field always empties it, but reloads only if a non-empty filter was
                // in effect; otherwise the list already shows everything.
                if(!StringUtils.isEmpty(SettingManagerActivity.this.searchKeyword)) {
                    SettingManagerActivity activity = SettingManagerActivity.this;
                    String emptyKeyword = "";
                    activity.searchKeyword = emptyKeyword;
                    SettingManagerActivity.this.loadPage(1, true);
                }

            }
        });
        ((TextView)this.findCachedView(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                KeyboardUtils.hideSoftInput(SettingManagerActivity.this);
                // Same guard as the editor action: an unchanged keyword hides the keyboard without
                // a request.
                if(!Intrinsics.areEqual(SettingManagerActivity.this.searchKeyword, ((EditText)SettingManagerActivity.this.findCachedView(R.id.et_search)).getText().toString())) {
                    SettingManagerActivity activity = SettingManagerActivity.this;
                    EditText searchText = (EditText)SettingManagerActivity.this.findCachedView(R.id.et_search);
                    Intrinsics.checkNotNullExpressionValue(searchText, "et_search");
                    activity.searchKeyword = searchText.getText().toString();
                    SettingManagerActivity.this.loadPage(1, true);
                }

            }
        });
        RecyclerView rvList = (RecyclerView)this.findCachedView(R.id.rv_list);
        Intrinsics.checkNotNullExpressionValue(rvList, "rv_list");
        rvList.setLayoutManager(new LinearLayoutManager(this));
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                SettingManagerActivity activity = SettingManagerActivity.this;
                int nextPage = 1;
                // The next page is one past the last received page number; for example pageno 2
                // requests page 3, and a null pager requests page 1.
                if(SettingManagerActivity.this.pager != null) {
                    BaseListBean.Page currentPage = SettingManagerActivity.this.pager;
                    Intrinsics.checkNotNull(currentPage);
                    nextPage = 1 + currentPage.getPageno();
                }

                activity.loadPage(nextPage, false);
            }
        }, (RecyclerView)this.findCachedView(R.id.rv_list));
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                Object item = quickAdapter.getItem(position);
                // Items that are not Employee instances are treated as null, so tapping them does
                // nothing.
                if(!(item instanceof Employee)) {
                    item = null;
                }

                Employee employee = (Employee)item;
                if(employee != null) {
                    Intent intent = new Intent();
                    intent.putExtra("param_item", employee);
                    // -1 is Activity.RESULT_OK; the caller reads the tapped employee from the
                    // "param_item" extra.
                    SettingManagerActivity.this.setResult(-1, intent);
                    SettingManagerActivity.this.finish();
                }

            }
        });
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv_list);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_list");
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void showEmployeeListPage(boolean isRefresh, BaseListBean<Employee> baseListBean) {
        ((StateLayout)this.findCachedView(R.id.state_layout)).hideAll();
        // A missing body or missing page metadata is handled as a failure with an empty message.
        if(baseListBean != null) {
            BaseListBean.Page page = baseListBean.getPager();
            this.pager = page;
            if(page != null) {
                List commonList = baseListBean.getList();
                if(commonList == null) {
                    commonList = new ArrayList();
                }

                int pageIndex;
                if(isRefresh) {
                    // The empty view is inflated once and reused; later refreshes only change its
                    // text.
                    if(this.adapter.getEmptyView() == null) {
                        SettingManagerListAdapter listAdapter = this.adapter;
                        View emptyView = LayoutInflater.from(((RecyclerView)this.findCachedView(R.id.rv_list)).getContext()).inflate(R.layout.layout_list_empty, (RecyclerView)this.findCachedView(R.id.rv_list), false);
                        listAdapter.setEmptyView(emptyView);
                    }

                    // The empty text has one message for a blank keyword and another for a search
                    // with no matches.
                    View emptyTextView = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
                    Intrinsics.checkNotNullExpressionValue(emptyTextView, "mAdapter.emptyView.findV…<TextView>(R.id.tv_empty)");
                    ((TextView)emptyTextView).setText(StringsKt.isBlank(this.searchKeyword)?"暂无员工信息":"暂无该员工");
                    // A refresh replaces the rows, re-enables load-more and scrolls to the top; a
                    // later page only appends.
                    this.adapter.setNewData(commonList);
                    SwipeRefreshLayout srlLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
                    Intrinsics.checkNotNullExpressionValue(srlLayout, "srl_layout");
                    srlLayout.setRefreshing(false);
                    this.adapter.setEnableLoadMore(true);
                    ((RecyclerView)this.findCachedView(R.id.rv_list)).scrollToPosition(0);
                } else {
                    this.adapter.addData(commonList);
                }

                pageIndex = page.getPageno();
                BaseListBean.Page currentPager = baseListBean.getPager();
                Intrinsics.checkNotNull(currentPager);
                // When the received page number reaches the page count there is nothing more to
                // load. With fewer than 10 rows in total the load-more footer is hidden; otherwise
                // the end footer stays. Example: page 1 of 1 with 4 rows hides it; page 3 of 3
                // with 25 rows keeps it.
                if(pageIndex >= currentPager.getPageCount()) {
                    SettingManagerListAdapter listAdapter = this.adapter;
                    boolean hideLoadMoreView;
                    if(this.adapter.getItemCount() < 10) {
                        hideLoadMoreView = true;
                    } else {
                        hideLoadMoreView = false;
                    }

                    listAdapter.loadMoreEnd(hideLoadMoreView);
                } else {
                    // Otherwise the footer is reset so a further scroll can request the next page.
                    this.adapter.loadMoreComplete();
                }
            } else {
                this.showEmployeeListResult(isRefresh, "");
            }
        } else {
            this.showEmployeeListResult(isRefresh, "");
        }

    }

    @Override
    protected SettingManagerPresenter createPresenter() {
        // The presenter reports back through this activity's EmployeeListView callbacks.
        return new EmployeePresenter(this);
    }

    // Looks up a view by id once and caches it for later calls
    public View findCachedView(int 索引) {
        // Created on first use so lookups made before any other view access still work.
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View 值;
        // Ids are boxed as Integer keys. A null result from findViewById is stored but reads back
        // as null, so that id is looked up again on the next call.
        if((值 = (View)this.viewCache.get((int)Integer.valueOf(索引))) == null) {
            值 = this.findViewById(索引);
            this.viewCache.put((int)Integer.valueOf(索引), 值);
        }

        return 值;
    }
}
