/*
 * Shows a paged, searchable list of goods or service items fetched through the presenter, and lets
 * the user pick several of them to hand back to the caller. Pages are requested through loadPage,
 * and the presenter answers through showListData or showError, which fill the adapter, update the
 * paging state in pager and switch the state layout. The selection lives in selectedGoods. It is
 * seeded from saved state or the launching intent under "param_list", matched against each loaded
 * page by mergeSelected, and returned under the same key when the submit button is pressed.
 * mAdapter is created in initParams, so initListener and loadData rely on it having run first.
 */
package com.garvolor.esapp.mvp.ui.activity;

import kotlin.text.StringsKt;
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.GoodsServicePresenter;
import com.garvolor.esapp.contract.GoodsServiceView;
import com.garvolor.esapp.presenter.GoodsServicePresenterImpl;
import com.garvolor.esapp.mvp.model.bean.GoodsService;
import com.garvolor.esapp.mvp.ui.adapter.GoodsServiceListAdapter;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.widget.CommonActionBar;

import com.alsabex.base.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class GoodsServiceListActivity extends BaseActivity<GoodsServicePresenter> implements GoodsServiceView {
    /**
     * The committed query sent with every page request; it can differ from the search box text
     * until a search is run or cleared.
     */
    private String searchKey;
    /**
     * Selected items kept across pages and searches, and handed back as the result.
     */
    private List<GoodsService> selectedGoods;
    /**
     * Paging info from the last successful response; it is null before the first one and after a
     * failed refresh, which makes load-more restart at page 1.
     */
    private BaseListBean.Page pager;
    private GoodsServiceListAdapter mAdapter;
    // Lazily filled cache of views looked up by id
    private HashMap<Integer, View> viewCache;
    /**
     * Submit handler for the tv_do button, built in the constructor.
     */
    private final DebouncedClickListener submitListener;

    @Override
    protected void loadData() {
        ((StateLayout) findViewCached(R.id.state_layout)).showLoading();
        // Load-more stays off until a refreshed first page arrives, so the adapter cannot request
        // page 2 first.
        mAdapter.setEnableLoadMore(false);
        // Page 1 without the swipe spinner, because the state layout already shows progress.
        this.loadPage(1, false);
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) findViewCached(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        EditText searchEdit = (EditText) findViewCached(R.id.et_search);
        searchEdit.setOnEditorActionListener(new SearchEditorListener(searchEdit, this));
        ((StateLayout) this.findViewCached(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GoodsServiceListActivity.this.loadData();
            }
        });
        ((SwipeRefreshLayout) findViewCached(R.id.srl_layout)).setColorSchemeResources(R.color.esapp_colorPrimary);
        ((SwipeRefreshLayout) this.findViewCached(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                GoodsServiceListActivity.this.loadPage(1, true);
            }
        });
        ((EditText) this.findViewCached(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the box holds text: 0 is View.VISIBLE and 8 is
                // View.GONE.
                ImageButton clearButton = (ImageButton) GoodsServiceListActivity.this.findViewCached(R.id.ib_search_clear);
                int visibility;
                int length;
                if (s != null) {
                    length = s.length();
                } else {
                    length = 0;
                }

                if (length > 0) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                clearButton.setVisibility(visibility);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        ((EditText) this.findViewCached(R.id.et_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Any keyboard action is routed to the search button's click, and returning true
            // consumes the event.
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ((TextView) GoodsServiceListActivity.this.findViewCached(R.id.tv_search)).performClick();
                return true;
            }
        });
        ((ImageButton) this.findViewCached(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((EditText) GoodsServiceListActivity.this.findViewCached(R.id.et_search)).setText("");
                // Emptying an already empty query would only reload the same list, so a reload
                // happens only when a search was active.
                if (!StringUtils.isEmpty(GoodsServiceListActivity.this.searchKey)) {
                    GoodsServiceListActivity.this.searchKey = "";
                    GoodsServiceListActivity.this.loadPage(1, true);
                }

            }
        });
        ((TextView) this.findViewCached(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                KeyboardUtils.hideSoftInput(GoodsServiceListActivity.this);
                // Hides the keyboard and reloads only when the typed text differs from the
                // committed query, so pressing search twice with the same text does nothing.
                if (!Objects.equals(GoodsServiceListActivity.this.searchKey, ((EditText) GoodsServiceListActivity.this.findViewCached(R.id.et_search)).getText().toString())) {
                    GoodsServiceListActivity activity = GoodsServiceListActivity.this;
                    EditText searchText = (EditText) GoodsServiceListActivity.this.findViewCached(R.id.et_search);
                    activity.searchKey = searchText.getText().toString();
                    GoodsServiceListActivity.this.loadPage(1, true);
                }

            }
        });
        RecyclerView recyclerView = (RecyclerView) this.findViewCached(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((TextView) this.findViewCached(R.id.tv_do)).setOnClickListener(this.submitListener);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                GoodsServiceListActivity activity = GoodsServiceListActivity.this;
                int nextPage;
                // For example, with pager.getPageno() equal to 2, the next request is page 3. A
                // null pager after a failed refresh starts again at page 1.
                if (GoodsServiceListActivity.this.pager == null) {
                    nextPage = 1;
                } else {
                    BaseListBean.Page currentPage = GoodsServiceListActivity.this.pager;
                    nextPage = currentPage.getPageno();
                    ++nextPage;
                }

                activity.loadPage(nextPage, false);
            }
        }, (RecyclerView) this.findViewCached(R.id.rv_list));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                Object item = adapter.getItem(pos);
                GoodsService service;
                // Any row that does not hold a GoodsService is ignored.
                if (item instanceof GoodsService) {
                    service = (GoodsService) item;
                } else {
                    service = null;
                }

                if (service != null) {
                    if (service.isSelected()) {
                        service.setSelected(false);
                        // mergeSelected puts the displayed instances into selectedGoods, so this
                        // remove matches the same object that the row shows.
                        GoodsServiceListActivity.this.selectedGoods.remove(service);
                    } else {
                        service.setSelected(true);
                        GoodsServiceListActivity.this.selectedGoods.add(service);
                    }

                    // The whole list is redrawn so that the selection marks update.
                    adapter.notifyDataSetChanged();
                }

            }
        });
        recyclerView = (RecyclerView) this.findViewCached(R.id.rv_list);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Saved state takes precedence. On a first launch the intent extras supply any preselected
        // items under the same "param_list" key.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            Intent intent = this.getIntent();
            bundle = intent.getExtras();
        }

        this.restoreSelected(bundle);
        this.mAdapter = new GoodsServiceListAdapter(new ArrayList<>());
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.actiivty_goods_service_list);
    }

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A null lookup is stored too, but because get then returns null it is looked up again on
        // the next call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    // Marks loaded items that are already selected and puts those instances into the selection in place of the old ones
    private final void mergeSelected(List<GoodsService> list) {
        // Maps a position in selectedGoods to the loaded instance that should replace it there. If
        // several loaded items share an id, the last one wins.
        Map<Integer, GoodsService> map = new HashMap<>();
        int index = 0;
        Iterator<GoodsService> iterator = this.selectedGoods.iterator();

        while (iterator.hasNext()) {
            GoodsService selected = iterator.next();
            for (GoodsService item : list) {
                if (Objects.equals(selected.getService_goods_id(), item.getService_goods_id())) {
                    item.setSelected(true);
                    // The quantity comes from the stored selection, so a count chosen earlier
                    // survives reloading the page.
                    item.setService_goods_num(selected.getService_goods_num());
                    map.put(index, item);
                }
            }

            index++;
        }

        for (Map.Entry<Integer, GoodsService> entry : map.entrySet()) {
            int pos = entry.getKey();
            GoodsService value = entry.getValue();
            // Unboxing to int calls remove(int index) rather than remove(Object), so the list
            // keeps its size and order. For example, with [A(id 5), B(id 7)] and a page holding id
            // 7, the map is {1: item7} and the list becomes [A, item7].
            this.selectedGoods.remove(pos);
            this.selectedGoods.add(pos, value);
        }
    }

    private final void restoreSelected(Bundle bundle) {
        if (bundle != null) {
            // When the key is absent or the bundle is null, the selection starts empty.
            ArrayList<GoodsService> saved = bundle.getParcelableArrayList("param_list");
            if (saved != null) {
                this.selectedGoods = saved;
                return;
            }
        }

        this.selectedGoods = new ArrayList<>();
    }

    private final void loadPage(int page, boolean refresh) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.findViewCached(R.id.srl_layout);
        // true shows the pull-to-refresh spinner. Both result paths turn it off again on a
        // refresh.
        refreshLayout.setRefreshing(refresh);
        GoodsServicePresenter presenter = this.getPresenter();
        if (presenter != null) {
            // Without a presenter no request is sent, and the loading state stays as it is.
            presenter.requestList(page, this.searchKey);
        }
    }

    public final void returnSelection() {
        Intent intent = new Intent();
        // A copy is sent, so the result cannot change through later edits to selectedGoods. -1 is
        // Activity.RESULT_OK.
        intent.putParcelableArrayListExtra("param_list", new ArrayList<>(this.selectedGoods));
        this.setResult(-1, intent);
        this.finish();
    }

    /**
     * Static accessors that pass this activity's private state and loadPage through to code
     * outside the instance.
     */
    public static final List getSelectedGoods(GoodsServiceListActivity activity) {
        return activity.selectedGoods;
    }

    public static final BaseListBean.Page getPager(GoodsServiceListActivity activity) {
        return activity.pager;
    }

    public static final String getSearchKey(GoodsServiceListActivity activity) {
        return activity.searchKey;
    }

    public static final void requestPage(GoodsServiceListActivity activity, int page, boolean refresh) {
        activity.loadPage(page, refresh);
    }

    public static final void setSearchKey(GoodsServiceListActivity activity, String searchKey) {
        activity.searchKey = searchKey;
    }

    public GoodsServiceListActivity() {
        this.searchKey = "";
        this.selectedGoods = new ArrayList<>();
        this.submitListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Integer viewId;
                if (v != null) {
                    viewId = v.getId();
                } else {
                    viewId = null;
                }

                // Only the tv_do button submits. With nothing selected, a short toast is shown and
                // the screen stays open without a result.
                if (viewId != null && viewId == R.id.tv_do) {
                    Collection<GoodsService> selected = GoodsServiceListActivity.this.selectedGoods;
                    if (selected == null || selected.isEmpty()) {
                        ToastUtils.showShort("请选择商品");
                        return;
                    }

                    GoodsServiceListActivity.this.returnSelection();
                }

            }
        };
    }

    @Override
    protected GoodsServicePresenter createPresenter() {
        return new GoodsServicePresenterImpl(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        List<GoodsService> selected = this.selectedGoods;
        // selectedGoods is an ArrayList in every assignment shown here, so the cast succeeds and
        // the selection is saved under the key that initParams reads back.
        outState.putParcelableArrayList("param_list", (ArrayList<GoodsService>) (selected instanceof ArrayList ? selected : null));
    }

    @Override
    public void showListData(boolean refresh, BaseListBean<GoodsService> list) {
        if (list != null) {
            BaseListBean.Page page = list.getPager();
            this.pager = page;
            // A response without a pager is handled like a missing response, and pager has
            // already been set to null.
            if (page == null) {
                this.showError(refresh, "");
                return;
            }

            List<GoodsService> data = list.getList();
            if (data == null) {
                // A missing list is treated as an empty page, so a refresh still shows the empty
                // view and paging still ends cleanly.
                data = new ArrayList<>();
            }

            // Marks must be applied before the rows are bound, so that already selected items
            // appear checked.
            this.mergeSelected(data);

            if (refresh) {
                // The empty view is inflated only once and reused on later refreshes.
                if (mAdapter.getEmptyView() == null) {
                    RecyclerView listView = (RecyclerView) this.findViewCached(R.id.rv_list);
                    LayoutInflater inflater = LayoutInflater.from(listView.getContext());
                    mAdapter.setEmptyView(inflater.inflate(R.layout.layout_common_empty_view, (RecyclerView) this.findViewCached(R.id.rv_list), false));
                }

                View emptyText = mAdapter.getEmptyView().findViewById(R.id.tv_empty);
                ((TextView) emptyText).setText(StringsKt.isBlank(this.searchKey) ? "暂无商品信息" : "暂无该商品");
                mAdapter.setNewData(data);
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.findViewCached(R.id.srl_layout);
                refreshLayout.setRefreshing(false);
                // Load-more is first enabled here, after page 1 has arrived through a refresh.
                mAdapter.setEnableLoadMore(true);
                ((RecyclerView) this.findViewCached(R.id.rv_list)).scrollToPosition(0);
            } else {
                mAdapter.addData(data);
            }

            // For example, pageno 3 of pageCount 3 ends paging. loadMoreEnd(true) hides the end
            // footer when fewer than 10 items are shown, and otherwise the footer stays visible.
            if (page.getPageno() >= list.getPager().getPageCount()) {
                mAdapter.loadMoreEnd(mAdapter.getItemCount() < 10);
            } else {
                // More pages remain, so the adapter may ask for the next one when the list end is
                // reached.
                mAdapter.loadMoreComplete();
            }

            ((StateLayout) this.findViewCached(R.id.state_layout)).showContent();
        } else {
            this.showError(refresh, "");
        }

    }

    @Override
    public void showError(boolean refresh, String msg) {
        if (refresh) {
            // Clearing pager makes the next load-more request page 1, and the error layout offers
            // a retry through loadData.
            this.pager = null;
            ((StateLayout) this.findViewCached(R.id.state_layout)).showError();
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.findViewCached(R.id.srl_layout);
            refreshLayout.setRefreshing(false);
        } else {
            // A failed later page leaves the shown items in place and lets the adapter's footer
            // retry that page.
            mAdapter.loadMoreFail();
        }

        ToastUtils.showShort(msg);
    }
}
