/*
 * Holds two tabs for one industry: a wait list of client follow-ups and, added on first use, a
 * child ClientFollowListFragment with the records. The wait list pages through the presenter by
 * keyword and industry id; replies come to showClientFollows or showClientFollowFailure, which
 * replace or append rows and steer load-more from the pager. Ignoring a row remembers its
 * position, asks the presenter to delete the wait record, and removes the row in
 * showClientFollowTip only if it still holds that record. EventBus events only mark the list
 * stale; the reload itself waits for the next onResume.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ClientFollowWaitListPresenter;
import com.garvolor.esapp.contract.ClientFollowListView;
import com.garvolor.esapp.event.IndustryHolder;
import com.garvolor.esapp.event.PlanCreatedEvent;
import com.garvolor.esapp.event.ClientFollowAddEvent;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.activity.ClientFollowInputActivity;
import com.garvolor.esapp.mvp.ui.adapter.ClientFollowWaitListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.presenter.ClientFollowListPresenter;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.TuplesKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "跟进" page of ClientTabActivity for one industry. Its first tab lists the follow-ups still
 * to be done (待跟进), searchable and paged through the presenter; a row can be ignored or
 * followed up. Its second tab holds a ClientFollowListFragment with the follow records.
 */
public final class IndustryFollowTabFragment extends BaseFragment<ClientFollowWaitListPresenter> implements ClientFollowListView {

    /**
     * Holder of the newInstance factory that stores the industry under the key readArguments
     * reads.
     */
    public static final Companion Companion = new Companion();

    /**
     * Comes from the arguments and is replaced by industry switch events; its id filters each
     * wait-list request.
     */
    private Industry industry;

    /**
     * Pager of the last wait-list page; null until one arrives or after a failed first page.
     */
    private BaseListBean.Page page;

    /**
     * The last searched text; a search only reloads when the input differs from it.
     */
    private String keyword = "";

    /**
     * Set by events; the wait list reloads page 1 on the next onResume.
     */
    private boolean needsRefresh;

    /**
     * Position of the row whose ignore request is in flight, or -1 when none is.
     */
    private int pendingPosition = -1;

    /**
     * Made on first use for the ignore request and dismissed by either of its replies or in
     * onDestroy.
     */
    private LoadingDialog loadingDialog;

    /**
     * Created with the fragment, so rows and pager survive a recreated view and are rebound to the
     * new RecyclerView.
     */
    private final ClientFollowWaitListAdapter adapter = new ClientFollowWaitListAdapter(new ArrayList<>());

    private HashMap<Integer, View> viewCache;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_industry_follow_tab, null);
    }

    @Override
    protected ClientFollowWaitListPresenter createPresenter() {
        return new ClientFollowListPresenter(this);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            // The industry is read from "param_type", the key newInstance writes; it may be null.
            industry = arguments.getParcelable("param_type");
        }
    }

    /**
     * Wires the tab switch, the search box, retry, pull to refresh and the list; adapter listeners
     * are set only once.
     */
    @Override
    protected void initViews() {
        ((RadioGroup) _$_findCachedViewById(R.id.rg_follow_tab)).setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId == R.id.rb_follow_record));
        // Kept final for the listeners below, which read and clear this same box.
        final EditText searchText = (EditText) _$_findCachedViewById(R.id.et_follow_search);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text.
                _$_findCachedViewById(R.id.ib_follow_search_clear).setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Every editor action goes through the search button's click, so both paths share one
        // keyword check; returning true marks it handled.
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            _$_findCachedViewById(R.id.tv_follow_search).performClick();
            return true;
        });
        ((ImageButton) _$_findCachedViewById(R.id.ib_follow_search_clear)).setOnClickListener(v -> {
            // Clearing reloads only if a keyword was active, e.g. "abc" becomes "" and page 1 is
            // fetched; with no keyword it only empties the box.
            searchText.setText("");
            if (!keyword.isEmpty()) {
                keyword = "";
                loadPage(1, true);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_follow_search)).setOnClickListener(v -> {
            // The keyboard is hidden even when the search does not reload.
            KeyboardUtils.hideSoftInput(searchText);
            // An unchanged keyword does not reload.
            if (!Objects.equals(keyword, searchText.getText().toString())) {
                keyword = searchText.getText().toString();
                loadPage(1, true);
            }
        });
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> loadFirstPage());
        // A pull reloads page 1 with the swipe spinner, keeping the current keyword.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        refreshLayout.setColorSchemeResources(R.color.color_main);
        refreshLayout.setOnRefreshListener(() -> loadPage(1, true));
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter.bindToRecyclerView(recyclerView);
        // The adapter outlives the view, so its listeners are set only before the first page.
        if (page == null) {
            adapter.setEnableLoadMore(false);
            // Asks for the page after the last received, e.g. 3 after 2; with no pager it asks for
            // page 1.
            adapter.setOnLoadMoreListener(() -> loadPage(page == null ? 1 : page.getPageno() + 1, false), recyclerView);
            adapter.setOnItemClickListener(ClientFollowItemClickListener.INSTANCE);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Object item = baseQuickAdapter.getItem(position);
                    ClientFollow follow = item instanceof ClientFollow ? (ClientFollow) item : null;
                    if (follow == null) {
                        return;
                    }
                    if (view.getId() == R.id.iv_write_follow) {
                        // The follow-up input opens for this row's customer with an empty
                        // param_detail.
                        ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("user_id", follow.getCustomer_id()),
                                TuplesKt.to("param_detail", "")), ClientFollowInputActivity.class);
                    } else if (view.getId() == R.id.tv_client_ignore) {
                        // The row is removed once the server confirms, at the position kept here.
                        showLoading("处理中");
                        // Stored before the request so the reply can find the row.
                        pendingPosition = position;
                        ClientFollowWaitListPresenter presenter = getPresenter();
                        if (presenter != null) {
                            String waitId = follow.getInterviewnotes_wait_id();
                            // A null wait id is sent as an empty string.
                            presenter.deleteWaitInterview(waitId == null ? "" : waitId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Registration is paired with the unregister in onDestroy.
     */
    @Override
    protected void initData() {
        // Registered for the fragment's whole life, so events that arrive while it is in the
        // background still mark the list stale.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing pager means a full first load; otherwise a stale flag is cleared first and
        // page 1 reloads with the spinner.
        if (page == null) {
            loadFirstPage();
        } else if (needsRefresh) {
            needsRefresh = false;
            loadPage(1, true);
        }
    }

    /**
     * The record tab's fragment is added the first time that tab is shown.
     */
    private void showTab(boolean records) {
        // The wait-list panel and the record frame are shown one at a time.
        _$_findCachedViewById(R.id.ll_follow_wait).setVisibility(records ? View.GONE : View.VISIBLE);
        _$_findCachedViewById(R.id.fl_follow_record).setVisibility(records ? View.VISIBLE : View.GONE);
        // Checking for an existing fragment keeps repeated switches from stacking new record
        // fragments in the frame.
        if (records && getChildFragmentManager().findFragmentById(R.id.fl_follow_record) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_follow_record, ClientFollowListFragment.FACTORY.newInstance(industry))
                    .commit();
        }
    }

    /**
     * Shows the full loading state and turns load-more off until a first page arrives; does
     * nothing when there is no view.
     */
    private void loadFirstPage() {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout == null) {
            return;
        }
        stateLayout.showLoading();
        adapter.setEnableLoadMore(false);
        loadPage(1, false);
    }

    /**
     * The request carries the current keyword and industry id, the latter "" when there is no
     * industry or id.
     */
    private void loadPage(int pageNo, boolean refreshing) {
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(refreshing);
        ClientFollowWaitListPresenter presenter = getPresenter();
        if (presenter != null) {
            String industryId = industry == null ? null : industry.getIndustry_id();
            presenter.listClientFollowUps(pageNo, keyword, industryId == null ? "" : industryId);
        }
    }

    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(Objects.requireNonNull(getContext()));
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    @Override
    public void showClientFollows(boolean firstPage, BaseListBean<ClientFollow> result) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // Dropped when the view is already gone.
        if (stateLayout == null) {
            return;
        }
        stateLayout.hideAll();
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        // A missing reply is handled as a failure with an empty message.
        if (result == null) {
            showClientFollowFailure(firstPage, "");
            return;
        }
        page = result.getPager();
        if (page == null) {
            return;
        }
        List<ClientFollow> list = result.getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        // The header counts the whole wait list from the pager's total, e.g. total 12 gives
        // "共12条待跟进".
        if (firstPage) {
            ((TextView) _$_findCachedViewById(R.id.tv_follow_num)).setText("共" + page.getTotal() + "条待跟进");
            // Inflated once with fixed text and reused by every later first page.
            if (adapter.getEmptyView() == null) {
                RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
                View emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, recyclerView, false);
                ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无待跟进客户");
                adapter.setEmptyView(emptyView);
            }
            adapter.setNewData(list);
            ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
            // Load-more stays on only while pages remain, e.g. page 1 of 3.
            adapter.setEnableLoadMore(page.getPageno() < page.getPageCount());
        } else {
            adapter.addData(list);
            // The last page, e.g. 3 of 3, ends load-more; otherwise the footer resets for the next
            // scroll.
            if (page.getPageno() >= page.getPageCount()) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showClientFollowFailure(boolean firstPage, String errorMsg) {
        if (firstPage) {
            // Resetting page makes onResume and the load-more listener start again from page 1.
            page = null;
            StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
            if (stateLayout == null) {
                return;
            }
            stateLayout.showError();
            ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        } else {
            // The adapter shows its failed load-more footer and keeps the rows already loaded.
            adapter.loadMoreFail();
        }
        ToastUtils.showShort(errorMsg);
    }

    /**
     * The ignored wait record has been deleted; its row goes away.
     */
    @Override
    public void showClientFollowTip(String waitId) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The stored position is used only if it is still in range and its row still holds the
        // deleted wait id, so a list reloaded meanwhile loses no other row; e.g. position 2 in a
        // 2-row list is skipped.
        if (pendingPosition >= 0 && pendingPosition < adapter.getData().size()
                && Objects.equals(adapter.getData().get(pendingPosition).getInterviewnotes_wait_id(), waitId)) {
            adapter.remove(pendingPosition);
            if (page != null) {
                // The header count drops with the row, e.g. 12 becomes 11.
                page.setTotal(page.getTotal() - 1);
                ((TextView) _$_findCachedViewById(R.id.tv_follow_num)).setText("共" + page.getTotal() + "条待跟进");
            }
        }
        // Cleared whether or not a row was removed, so a late reply cannot reuse it.
        pendingPosition = -1;
        ToastUtils.showShort("已忽略");
    }

    @Override
    public void showClientFollowMessage(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        pendingPosition = -1;
        ToastUtils.showShort(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventClientFollowAdd(ClientFollowAddEvent event) {
        // Only marks the list stale; onResume reloads it.
        needsRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventPlanCreated(PlanCreatedEvent event) {
        needsRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventClientTabIndustrySwitch(IndustryHolder event) {
        // The new industry is used by the next request, which the stale flag makes onResume send.
        industry = event.getIndustry();
        needsRefresh = true;
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDestroy() {
        // Unregistered here rather than with the view, matching the registration for the
        // fragment's whole life.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The industry may be null; the list is then requested with an empty industry id.
         */
        public final IndustryFollowTabFragment newInstance(Industry industry) {
            IndustryFollowTabFragment fragment = new IndustryFollowTabFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("param_type", industry);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
