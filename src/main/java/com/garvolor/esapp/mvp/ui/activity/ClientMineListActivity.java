/*
 * Shows a searchable, paged list of customers. Every request goes through refreshList, which sets
 * the pull-to-refresh spinner and asks the presenter for a page with the current keyword; the
 * answer comes back in showFunList or showFunResult. The keyword and the last pager are the shared
 * state. Search, clear and pull-to-refresh reload page 1 with the keyword, while the adapter's
 * load-more asks for the page after the last one received. Page 1 replaces the list and resets the
 * empty-view text, later pages are appended, and the pager decides whether more can be loaded.
 */
package com.garvolor.esapp.mvp.ui.activity;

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
import com.garvolor.esapp.contract.FunListView;
import com.garvolor.esapp.contract.FunListPresenter;
import com.garvolor.esapp.mvp.model.bean.FunInfo;
import com.garvolor.esapp.mvp.ui.adapter.FunListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.presenter.FunSearchPresenter;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ClientMineListActivity extends BaseActivity<FunListPresenter> implements FunListView {

    /**
     * Maps view ids to the views found by getView, so each id is looked up once; an id that finds
     * nothing stores null and is searched again.
     */
    private HashMap viewCache;


    /**
     * Pager of the last successful response; it is null before any response, after a page-1
     * failure and when a response lacks a pager, and in each of these cases load-more starts again
     * from page 1.
     */
    private BaseListBean.Page page;

    // 搜索 关键字
    private String keyword = "";
    /**
     * Starts empty; showFunList replaces its data on page 1 and appends on later pages, and it
     * also holds the empty view and the load-more footer.
     */
    private FunListAdapter adapter = new FunListAdapter(new ArrayList<>());

    /**
     * 刷新列表
     */
    /** Keyword access and page loading for MineListSearchListener. */
    static String getKeyword(ClientMineListActivity activity) {
        return activity.keyword;
    }

    static void setKeyword(ClientMineListActivity activity, String keyword) {
        activity.keyword = keyword;
    }

    /**
     * Lets the listener request a page through the same path as the screen's own controls.
     */
    static void requestFunList(ClientMineListActivity activity, int pno, boolean showRefreshing) {
        activity.refreshList(pno, showRefreshing);
    }

    private final void refreshList(int pno, boolean showRefreshing) {

        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) getView(R.id.srl_layout);
        Intrinsics.checkNotNullExpressionValue(srl_layout, "srl_layout");
        // showRefreshing drives only the spinner; the first load passes false because the state
        // overlay is already showing progress.
        srl_layout.setRefreshing(showRefreshing);

        FunListPresenter presenter = getPresenter();
        if (presenter != null) {
            // The keyword is read when the request is made, so callers must update it before
            // calling.
            presenter.listFans(pno, keyword);
        }
    }

    @Override
    protected void initStatusBar() {
        // -1 is the color int 0xFFFFFFFF, an opaque white status bar, paired with dark status-bar
        // text.
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 35)
                .flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initParams(Bundle bundle) {
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_fun_list);
    }

    @Override
    protected void initData() {
        ((StateLayout) getView(R.id.state_layout)).showLoading();
        // Load-more stays off until showFunList turns it on after page 1, so no later page is
        // requested before page 1 has been shown.
        this.adapter.setEnableLoadMore(false);
        refreshList(1, false);
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) getView(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View it2) {
                finish();
            }
        });

        final EditText et_search = (EditText) getView(R.id.et_search);
        et_search.setHint("输入您当前要搜索的客户");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                KeyboardUtils.hideSoftInput(ClientMineListActivity.this);
                // Only a changed keyword triggers a request; pressing search again on the same
                // text just hides the keyboard.
                if (!Intrinsics.areEqual(keyword, et_search.getText().toString())) {
                    keyword = et_search.getText().toString();
                    refreshList(1, true);
                }
                return true;
            }
        });

        ((StateLayout) getView(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it2) {
                // Retry repeats the initial load with the loading overlay and keeps the current
                // keyword.
                initData();
            }
        });

        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) getView(R.id.srl_layout);

        srl_layout.setColorSchemeResources(R.color.color_main);
        SwipeRefreshLayout.OnRefreshListener pull2RefreshListerner =
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public final void onRefresh() {
                        // Pull-to-refresh reloads page 1 with the current keyword.
                        refreshList(1, true);
                    }
                };
        srl_layout.setOnRefreshListener(pull2RefreshListerner);

        ((EditText) getView(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {

                ImageButton ib_search_clear = (ImageButton) getView(R.id.ib_search_clear);
                Intrinsics.checkNotNullExpressionValue(ib_search_clear, "ib_search_clear");
                // The clear button shows only while the field has text; a null Editable counts as
                // empty.
                ib_search_clear.setVisibility(s != null ? (s.length() > 0 ? View.VISIBLE : View.GONE) : View.GONE);
            }
        });

        // The keyboard's search action searches like the search button.
        ((EditText) getView(R.id.et_search)).setOnEditorActionListener(
                new MineListSearchListener((EditText) getView(R.id.et_search), this));

        ((ImageButton) getView(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it2) {
                ((EditText) ClientMineListActivity.this.getView(R.id.et_search)).setText("");
                // Clearing when the keyword is already empty sends no request, though the field is
                // emptied either way.
                if (!StringUtils.isEmpty(keyword)) {
                    keyword = "";
                    refreshList(1, true);
                }
            }
        });

        ((TextView) getView(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it2) {

                KeyboardUtils.hideSoftInput(ClientMineListActivity.this);
                // The button follows the same rule as the editor action: it hides the keyboard and
                // reloads page 1 only when the text differs from the keyword.
                if (!Intrinsics.areEqual(keyword, ((EditText) getView(R.id.et_search)).getText().toString())) {
                    EditText searchText = (EditText) getView(R.id.et_search);
                    Intrinsics.checkNotNullExpressionValue(searchText, "et_search");
                    keyword = searchText.getText().toString();
                    refreshList(1, true);
                }
            }
        });

        RecyclerView rv_list = (RecyclerView) getView(R.id.rv_list);
        Intrinsics.checkNotNullExpressionValue(rv_list, "rv_list");
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                int pageNo;
                // The next page is the last received page number plus one, so after page 2 it
                // requests page 3; with no pager it requests page 1.
                if (page == null) {
                    pageNo = 1;
                } else {
                    BaseListBean.Page current = page;
                    Intrinsics.checkNotNull(current);
                    pageNo = current.getPageno() + 1;
                }
                refreshList(pageNo, false);
            }
        }, (RecyclerView) getView(R.id.rv_list));
        // Item clicks go to one shared listener instance.
        adapter.setOnItemClickListener(ItemClickListener.INSTANCE);

        RecyclerView listView = (RecyclerView) getView(R.id.rv_list);
        Intrinsics.checkNotNullExpressionValue(listView, "rv_list");
        listView.setAdapter(this.adapter);
    }

    @Override
    protected FunListPresenter createPresenter() {
        return new FunSearchPresenter(this);
    }

    @Override
    public void showFunList(boolean reqPage1, BaseListBean<FunInfo> bean) {

        ((StateLayout) getView(R.id.state_layout)).hideAll();
        if (bean != null) {
            BaseListBean.Page pager = bean.getPager();
            page = pager;
            // A null pager leaves the list untouched and is handled as a failure with an empty message.
            if (pager == null) {
                showFunResult(reqPage1, "");
                return;
            }

            List<FunInfo> list = bean.getList();
            if (list == null) list = new ArrayList<>();

            boolean loadMoreEndGone;
            int pageNo;
            if (reqPage1) {
                // The empty view is inflated once, on the first page-1 response, and reused
                // afterwards.
                if (this.adapter.getEmptyView() == null) {
                    FunListAdapter listAdapter = this.adapter;
                    RecyclerView recyclerView = (RecyclerView) this.getView(R.id.rv_list);
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_list");
                    LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
                    RecyclerView parent = (RecyclerView) this.getView(R.id.rv_list);
                    View emptyView = inflater.inflate(R.layout.layout_list_empty, parent, false);
                    listAdapter.setEmptyView(emptyView);
                }

                View emptyText = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
                Intrinsics.checkNotNullExpressionValue(emptyText, "mAdapter.emptyView.findV…<TextView>(R.id.tv_empty)");
                CharSequence keywordText = (CharSequence) this.keyword;

                String msg = "暂无客户信息";
                // The empty text points to the search when a non-blank keyword is active and to
                // the whole list otherwise.
                if (!StringsKt.isBlank(keywordText)) msg = "暂无该客户";

                ((TextView) emptyText).setText(msg);
                // Page 1 replaces the data, stops the spinner, turns load-more back on and scrolls
                // to the top so the new results start in view.
                this.adapter.setNewData(list);
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.getView(R.id.srl_layout);
                Intrinsics.checkNotNullExpressionValue(refreshLayout, "srl_layout");
                refreshLayout.setRefreshing(false);
                this.adapter.setEnableLoadMore(true);
                RecyclerView listView = (RecyclerView) this.getView(R.id.rv_list);
                listView.scrollToPosition(0);
            } else {
                // Later pages are appended after the items already shown.
                this.adapter.addData(list);
            }

            pageNo = pager.getPageno();
            BaseListBean.Page currentPager = bean.getPager();
            Intrinsics.checkNotNull(currentPager);
            // On or past the last page the footer ends, and it is hidden entirely when the adapter
            // counts fewer than 10 items: page 1 of 1 with 4 items hides it, while page 3 of 3
            // with 25 items shows the end footer. Otherwise load-more is re-armed for the next
            // page.
            if (pageNo >= currentPager.getPageCount()) {
                loadMoreEndGone = false;
                if (this.adapter.getItemCount() < 10) {
                    loadMoreEndGone = true;
                }
                this.adapter.loadMoreEnd(loadMoreEndGone);
            } else {
                this.adapter.loadMoreComplete();
            }
        } else {
            // A null response is handled like a failure with an empty message.
            showFunResult(reqPage1, "");
        }
    }

    @Override
    public void showFunResult(boolean reqPage1, String msg) {

        // A page-1 failure clears the pager, so the next load-more starts from 1, and shows the
        // error overlay with retry; a failure on a later page only marks the footer as failed and
        // keeps the loaded items.
        if (reqPage1) {
            this.page = null;
            ((StateLayout) this.getView(R.id.state_layout)).showError();
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.getView(R.id.srl_layout);
            Intrinsics.checkNotNullExpressionValue(refreshLayout, "srl_layout");
            refreshLayout.setRefreshing(false);
        } else {
            this.adapter.loadMoreFail();
        }

        ToastUtils.showShort(msg);
    }

    /**
     * Checks the cache first and calls findViewById only on a miss, storing the result.
     */
    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
