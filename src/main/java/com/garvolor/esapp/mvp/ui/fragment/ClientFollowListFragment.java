/*
 * Shows a paged, searchable list of client follow-up records, optionally filtered by an industry,
 * requesting pages through the presenter and rendering what it calls back with. loadPage starts
 * every request; showClientFollowList replaces the rows for a first page or appends them
 * otherwise, and keeps the pager that drives load-more and decides whether onResume must reload
 * from scratch. A first-page failure clears that pager so the next resume reloads, while a
 * later-page failure only marks load-more as failed. EventBus events just set a flag (and the
 * industry) that onResume acts on by refreshing page 1. Views are found through an id cache that
 * is emptied when the view is destroyed.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garvolor.esapp.contract.ClientFollowView2;
import com.garvolor.esapp.contract.ClientFollowRecordsPresenter;
import com.garvolor.esapp.presenter.ClientFollowPresenter;
import com.garvolor.esapp.event.IndustryHolder;
import com.garvolor.esapp.event.ClientFollowAddEvent;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.adapter.ClientFollowRecordListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.view.fragment.BaseFragment;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ClientFollowListFragment extends BaseFragment<ClientFollowRecordsPresenter> implements ClientFollowView2 {
    /**
     * Shared builder that puts the industry into the fragment's arguments before it is attached.
     */
    public static final Factory FACTORY = new Factory();
    /**
     * Pager of the last successful response; null until one arrives or after a first-page failure,
     * and null makes onResume show the loading state and fetch page 1 again.
     */
    private BaseListBean.Page page;
    /**
     * Set by the EventBus handlers and consumed by onResume, which refreshes page 1 once, but only
     * if a page is already loaded.
     */
    private boolean needsRefresh;
    /**
     * Id-to-view map filled lazily by _$_findCachedViewById and emptied in onDestroyView.
     */
    private HashMap cachedViews;

    private ClientFollowRecordListAdapter adapter = new ClientFollowRecordListAdapter(new ArrayList());

    private ClientTagResult tagResult;

    /**
     * Keyword last applied to a request; compared with the input text so a search only reloads
     * when the text actually changed.
     */
    private String keyword = "";

    /**
     * Filter read from the "param_type" argument or replaced by the industry switch event; when
     * null, an empty industry id is sent.
     */
    private Industry industry;

    /**
     * Used for the initial load and for retry: full-screen loading state, then page 1 without the
     * swipe spinner.
     */
    private final void reloadFirstPage() {
        StateLayout stateLayout = (StateLayout) this._$_findCachedViewById(R.id.state_layout);
        stateLayout.showLoading();
        this.loadPage(1, false);
    }

    /**
     * isRefresh only controls the swipe spinner; whether rows are replaced or appended is decided
     * later in showClientFollowList from its isFirst argument.
     */
    private final void loadPage(int pageNo, boolean isRefresh) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this._$_findCachedViewById(R.id.srl_layout);
        refreshLayout.setRefreshing(isRefresh);
        ClientFollowRecordsPresenter presenter = this.getPresenter();
        if (presenter != null) {
            // A missing industry or a missing id both end up as an empty string in the request.
            String industryId = this.industry == null ? null : this.industry.getIndustry_id();
            // the end time is passed in seconds
            presenter.listClientFollows(pageNo, "", this.keyword, 0L, System.currentTimeMillis() / 1000, industryId == null ? "" : industryId);
        }
    }

    /**
     * Wires the search box, clear button, search button, retry, pull-to-refresh and the list; each
     * lookup goes through the view cache, which returns null before the root view exists.
     */
    @Override
    protected void initViews() {
        EditText searchText = (EditText) this._$_findCachedViewById(R.id.et_search);
        searchText.setHint((CharSequence) "请搜索客户姓名/电话号码");
        searchText.setOnEditorActionListener((TextView.OnEditorActionListener) (new SearchEditorActionListener(searchText, this)));
        ((EditText) this._$_findCachedViewById(R.id.et_search)).addTextChangedListener((TextWatcher) (new TextWatcher() {
            public void afterTextChanged(Editable s) {
                ImageButton clearButton = (ImageButton) ClientFollowListFragment.this._$_findCachedViewById(R.id.ib_search_clear);
                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the clear button shows only
                // while the text is non-null and non-empty.
                byte visibility;
                if (s != null) {
                    int length = s.length();
                    if (length > 0) {
                        visibility = 0;
                        clearButton.setVisibility(visibility);
                        return;
                    }
                }

                visibility = 8;
                clearButton.setVisibility(visibility);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        }));
        ((EditText) this._$_findCachedViewById(R.id.et_search)).setOnEditorActionListener((TextView.OnEditorActionListener) (new TextView.OnEditorActionListener() {
            // Any editor action, including the enter key, becomes a click on the search button so
            // keyboard submit and tapping search share one path; returning true consumes the
            // action.
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                ((TextView) ClientFollowListFragment.this._$_findCachedViewById(R.id.tv_search)).performClick();
                return true;
            }
        }));
        ((ImageButton) this._$_findCachedViewById(R.id.ib_search_clear)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            // Always empties the input, but reloads page 1 only if a non-empty keyword was
            // applied, so clearing unsubmitted text sends no request.
            public final void onClick(View it) {
                ((EditText) ClientFollowListFragment.this._$_findCachedViewById(R.id.et_search)).setText((CharSequence) "");
                if (!StringUtils.isEmpty(ClientFollowListFragment.this.keyword)) {
                    ClientFollowListFragment.this.keyword = "";
                    ClientFollowListFragment.this.loadPage(1, true);
                }

            }
        }));
        ((TextView) this._$_findCachedViewById(R.id.tv_search)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            // Hides the keyboard; only when the typed text differs from the applied keyword is it
            // stored and page 1 refreshed. Example: keyword "" and input "Li" sets keyword to "Li"
            // and calls loadPage(1, true); tapping again with "Li" does nothing.
            public final void onClick(View it) {
                KeyboardUtils.hideSoftInput((EditText) ClientFollowListFragment.this._$_findCachedViewById(R.id.et_search));
                String currentKeyword = ClientFollowListFragment.this.keyword;
                EditText searchInput = (EditText) ClientFollowListFragment.this._$_findCachedViewById(R.id.et_search);
                if (!Objects.equals(currentKeyword, searchInput.getText().toString())) {
                    ClientFollowListFragment fragment = ClientFollowListFragment.this;
                    searchInput = (EditText) ClientFollowListFragment.this._$_findCachedViewById(R.id.et_search);
                    fragment.keyword = searchInput.getText().toString();
                    ClientFollowListFragment.this.loadPage(1, true);
                }

            }
        }));
        ((StateLayout) this._$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener((View.OnClickListener) (new View.OnClickListener() {
            // Retry from the error state goes through reloadFirstPage, so the loading state is
            // shown again.
            public final void onClick(View it) {
                ClientFollowListFragment.this.reloadFirstPage();
            }
        }));
        ((SwipeRefreshLayout) this._$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) this._$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh always asks for page 1 with the current keyword and industry.
            public final void onRefresh() {
                ClientFollowListFragment.this.loadPage(1, true);
            }
        });
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_list);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this.getContext())));
        this.adapter.bindToRecyclerView((RecyclerView) this._$_findCachedViewById(R.id.rv_list));
        // Listeners are attached only while no page has been loaded; load-more starts disabled and
        // is switched on by the first successful response.
        if (this.page == null) {
            this.adapter.setEnableLoadMore(false);
            this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                public final void onLoadMoreRequested() {
                    ClientFollowListFragment fragment = ClientFollowListFragment.this;
                    // Next page is one past the last loaded page number, or 1 when no pager is
                    // held. Example: pageno 2 requests page 3.
                    int nextPage = fragment.page == null ? 1 : ClientFollowListFragment.this.page.getPageno() + 1;
                    fragment.loadPage(nextPage, false);
                }
            }, (RecyclerView) this._$_findCachedViewById(R.id.rv_list));
            this.adapter.setOnItemClickListener(ClientFollowItemClickListener.INSTANCE);
        }

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_follow_list, (ViewGroup) null);
        return view;
    }

    @Override
    public void showClientTag(ClientTagResult tagResult) {
        this.tagResult = tagResult;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showClientFollowList(boolean isFirst, BaseListBean<ClientFollow> result) {
        StateLayout stateLayout = (StateLayout) this._$_findCachedViewById(R.id.state_layout);
        // The cache returns null once the view is gone, so a response arriving after the view is
        // destroyed is dropped entirely.
        if (stateLayout != null) {
            // Clears the loading or error state before content or the error path takes over.
            stateLayout.hideAll();
            if (result != null) {
                // Stored before the null check, so a result without a pager also leaves page null
                // and the next load-more starts again from page 1.
                this.page = result.getPager();
                // If the result carries no pager, it is handled as a failure.
                if (this.page != null) {
                    ClientFollowRecordListAdapter listAdapter;
                    if (isFirst) {
                        TextView visitNum = (TextView) this._$_findCachedViewById(R.id.tv_visit_num);
                        StringBuilder text = new StringBuilder();
                        // Header text is the fixed prefix, then the interview count from the
                        // response, then the fixed suffix.
                        text.append("共跟进");
                        text.append(result.getInterviewCount());
                        text.append("次");
                        visitNum.setText(text.toString());
                        // The empty view is built once and kept by the adapter for later
                        // first-page loads.
                        if (this.adapter.getEmptyView() == null) {
                            listAdapter = this.adapter;
                            RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_list);
                            Context context = recyclerView.getContext();
                            recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_list);
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            // Inflated against the RecyclerView with attachToRoot false so its
                            // layout params resolve while the adapter decides where it is
                            // attached.
                            View emptyView = layoutInflater.inflate(R.layout.layout_list_empty, (ViewGroup) recyclerView, false);
                            View emptyText = emptyView.findViewById(R.id.tv_empty);
                            ((TextView) emptyText).setText((CharSequence) "暂无跟进信息");
                            listAdapter.setEmptyView(emptyView);
                        }

                        listAdapter = this.adapter;
                        List<ClientFollow> list = result.getList();
                        // A null list is treated as empty, so setNewData clears old rows and the
                        // empty view can show.
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        listAdapter.setNewData(list);
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this._$_findCachedViewById(R.id.srl_layout);
                        refreshLayout.setRefreshing(false);
                        ((RecyclerView) this._$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                        // Load-more stays on only while pages remain: pageno 1 of pageCount 3
                        // gives true, 3 of 3 gives false.
                        this.adapter.setEnableLoadMore(this.page.getPageno() < this.page.getPageCount());
                    } else {
                        listAdapter = this.adapter;
                        List<ClientFollow> list = result.getList();
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        listAdapter.addData(list);
                        // Example: pageno 3 of pageCount 3 calls loadMoreEnd and stops further
                        // requests; pageno 2 of 3 calls loadMoreComplete so the next page can be
                        // requested.
                        if (this.page.getPageno() >= this.page.getPageCount()) {
                            this.adapter.loadMoreEnd();
                        } else {
                            this.adapter.loadMoreComplete();
                        }
                    }

                } else {
                    // Called with an empty message, so the toast that follows has no text.
                    this.showClientFollowState(isFirst, "");
                }
            } else {
                this.showClientFollowState(isFirst, "");
            }

        }
    }

    @Override
    public void showClientFollowState(boolean isFirst, String message) {
        if (isFirst) {
            this.page = null;
            StateLayout stateLayout = (StateLayout) this._$_findCachedViewById(R.id.state_layout);
            // Without a view there is nothing to update, and the toast is skipped too.
            if (stateLayout == null) {
                return;
            }

            stateLayout.showError();
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this._$_findCachedViewById(R.id.srl_layout);
            refreshLayout.setRefreshing(false);
        } else {
            this.adapter.loadMoreFail();
        }

        // Reached for both branches whenever the first branch did not return early.
        ToastUtils.showShort(message);
    }

    @Override
    protected ClientFollowRecordsPresenter createPresenter() {
        return new ClientFollowPresenter(this);
    }

    @Override
    protected void initData() {
        // Registered for the fragment's whole lifetime, not just its view, so events that arrive
        // while the view is gone still set the flags that onResume reads.
        EventBus.getDefault().register(this);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Industry placed in the arguments by Factory.newInstance under the same key.
            this.industry = (Industry) arguments.getParcelable("param_type");
        }

    }

    /**
     * Nothing is loaded here; loading is driven by onResume.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * With no pager it shows loading and fetches page 1; otherwise it refreshes page 1 only if an
     * event asked for it. Client tags are requested on every resume until a tag result has been
     * stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.page == null) {
            this.reloadFirstPage();
        } else if (this.needsRefresh) {
            this.needsRefresh = false;
            this.loadPage(1, true);
        }

        if (this.tagResult == null) {
            ClientFollowRecordsPresenter presenter = this.getPresenter();
            if (presenter != null) {
                presenter.getClientTags();
            }
        }

    }

    /**
     * Returns the stored view, or finds it under the root view and stores it; with no root view it
     * returns null and stores nothing.
     */
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View) this.cachedViews.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }

    /**
     * Called from onDestroyView so views of a destroyed layout are not returned once the view is
     * recreated.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventClientFollowAdd(ClientFollowAddEvent event) {
        this.needsRefresh = true;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventClientTabIndustrySwitch(IndustryHolder event) {
        // The industry changes at once, so any request made before the next resume, such as a
        // load-more, already uses the new filter.
        this.industry = event.getIndustry();
        this.needsRefresh = true;
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base destroy logic runs, matching the registration in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void showClientFollowError(String message) {
        // Only shows a toast; list and pager state are left untouched.
        ToastUtils.showShort(message);
    }

    /**
     * Static accessors that let SearchEditorActionListener, a separate class, read and set the
     * private keyword and call the private load methods.
     */
    public static final BaseListBean.Page access$getPage$p(ClientFollowListFragment fragment) {
        return fragment.page;
    }

    public static final String access$getKeyword$p(ClientFollowListFragment fragment) {
        return fragment.keyword;
    }

    public static final void access$reloadFirstPage(ClientFollowListFragment fragment) {
        fragment.reloadFirstPage();
    }

    public static final void access$loadPage(ClientFollowListFragment fragment, int pageNo, boolean isRefresh) {
        fragment.loadPage(pageNo, isRefresh);
    }

    public static final void access$setKeyword$p(ClientFollowListFragment fragment, String keyword) {
        fragment.keyword = keyword;
    }

    /**
     * Private constructor, so the single FACTORY instance is the only builder.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * The industry, null or not, is stored under "param_type", the key initData reads back.
         */
        public final ClientFollowListFragment newInstance(Industry industry) {
            ClientFollowListFragment fragment = new ClientFollowListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("param_type", industry);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
