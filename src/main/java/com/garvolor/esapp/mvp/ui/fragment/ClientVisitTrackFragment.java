/*
 * Shows one client's visit-track records as a paged list, requesting pages from the presenter and
 * drawing the results it gets back. The id comes in through the arguments bundle: newInstance
 * writes it and readArguments reads it. onResume starts the first load only while no page has
 * arrived and the id is neither blank nor "0". loadPage asks the presenter for a page number, and
 * results come back through showVisitTracks or showVisitTrackResult, where a true flag replaces
 * the list and false appends a load-more page. The pager field holds the last page info, and both
 * onResume and the load-more listener read it to choose the next request.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.annotation.SuppressLint;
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
import com.garvolor.esapp.contract.ClientVisitTrackView;
import com.garvolor.esapp.contract.ClientVisitTrackPresenter;
import com.garvolor.esapp.presenter.ClientVisitPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.ClientVisitTrack;
import com.garvolor.esapp.mvp.ui.adapter.ClientVisitTrackListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.view.fragment.BaseFragment;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public class ClientVisitTrackFragment extends BaseFragment<ClientVisitTrackPresenter> implements ClientVisitTrackView {
    /**
     * Holds newInstance, which builds the fragment with its id argument.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Id read from the "param_id" argument. A null, blank or "0" value stops onResume from
     * loading, and loadPage sends null as an empty string.
     */
    private String paramId;
    /**
     * The adapter is a field, so it outlives the fragment's view. Items, listeners and the empty
     * view set on it survive onDestroyView, and initViews binds it to the new RecyclerView.
     */
    private ClientVisitTrackListAdapter adapter = new ClientVisitTrackListAdapter(new ArrayList());
    /**
     * Page info of the last response that carried one. Null means nothing has loaded yet or a
     * first-page load failed; onResume then loads again and the load-more listener asks for page
     * 1.
     */
    private BaseListBean.Page pager;
    /**
     * Maps view ids to found views for _$_findCachedViewById; it is emptied in onDestroyView.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; the call just runs the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ClientVisitTrackFragment newInstance(String str) {
            ClientVisitTrackFragment clientVisitTrackFragment = new ClientVisitTrackFragment();
            Bundle bundle = new Bundle();
            // Stored under "param_id", the same key readArguments reads back.
            bundle.putString("param_id", str);
            clientVisitTrackFragment.setArguments(bundle);
            return clientVisitTrackFragment;
        }
    }

    /**
     * Shows the loading state and turns off load-more before asking for page 1, so the footer
     * cannot fire a second request while the first page is pending. showVisitTracks turns
     * load-more back on when more pages exist.
     */
    private final void loadFirstPage() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        this.adapter.setEnableLoadMore(false);
        loadPage(1, false);
    }

    static void loadPage$default(ClientVisitTrackFragment clientVisitTrackFragment, int i, boolean z, int i2, Object obj) {
        // Bit 2 of the mask marks z as not supplied, so it falls back to false and no refresh
        // spinner shows. The page number is always passed through.
        if ((i2 & 2) != 0) {
            z = false;
        }
        clientVisitTrackFragment.loadPage(i, z);
    }

    /**
     * i is the 1-based page number. z sets the swipe spinner before the request, so a refresh
     * keeps showing progress until a result callback clears it.
     */
    private final void loadPage(int i, boolean z) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        swipeRefreshLayout.setRefreshing(z);
        ClientVisitTrackPresenter followUpView = (ClientVisitTrackPresenter) getPresenter();
        if (followUpView != null) {
            String str = this.paramId;
            // A null id is sent as an empty string.
            if (str == null) {
                str = "";
            }
            followUpView.listClientVisitTracks(str, i);
        }
    }

    @SuppressLint({"SetTextI18n"})
    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected void initViews() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Retry from the error state restarts from page 1 with the loading view.
                ClientVisitTrackFragment.access$loadFirstPage(ClientVisitTrackFragment.this);
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        // The pull gesture is switched off here; loadPage still sets the spinner and the result
        // callbacks clear it.
        swipeRefreshLayout.setEnabled(false);
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A refresh reloads page 1 with the spinner on, and its result replaces the list.
                ClientVisitTrackFragment.access$loadPage(ClientVisitTrackFragment.this, 1, true);
            }
        });
        int i = R.id.rv_list;
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(i);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter.bindToRecyclerView((RecyclerView) _$_findCachedViewById(i));
        // Listeners and the empty view are attached only while no page is loaded. Because the
        // adapter outlives the view, a view rebuilt after a load keeps the ones set earlier.
        if (this.pager == null) {
            this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public final void onLoadMoreRequested() {
                    ClientVisitTrackFragment fragment = ClientVisitTrackFragment.this;
                    BaseListBean.Page page = ClientVisitTrackFragment.access$getPager$p(fragment);
                    int pageNo = 1;
                    if (page != null) {
                        BaseListBean.Page currentPage = ClientVisitTrackFragment.access$getPager$p(ClientVisitTrackFragment.this);
                        Objects.requireNonNull(currentPage);
                        // The next page follows the last one received. With pager pageno 2, the
                        // request is page 3; with no pager, it is page 1.
                        pageNo = 1 + currentPage.getPageno();
                    }
                    ClientVisitTrackFragment.loadPage$default(fragment, pageNo, false, 2, null);
                }
            }, (RecyclerView) _$_findCachedViewById(i));
            // The empty view is inflated only once. The adapter shows it when its data is empty,
            // for example after a first page whose list was null.
            if (this.adapter.getEmptyView() == null) {
                ClientVisitTrackListAdapter clientVisitTrackListAdapter = this.adapter;
                RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(i);
                View inflate = LayoutInflater.from(recyclerView2.getContext()).inflate(R.layout.layout_live_space_history_empty, (RecyclerView) _$_findCachedViewById(i), false);
                View findViewById = inflate.findViewById(R.id.tv_empty);
                ((TextView) findViewById).setText("暂无AI线索");
                clientVisitTrackListAdapter.setEmptyView(inflate);
            }
        }
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_live_plan_list, (ViewGroup) null);
        return inflate;
    }

    @Override // com.garvolor.esapp.contract.ClientVisitTrackView
    public void showVisitTrackResult(boolean z, String str) {
        // z true is a failed first-page load. pager is cleared so onResume and load-more start
        // again from page 1, and the error view replaces the list.
        if (z) {
            this.pager = null;
            StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
            if (stateLayout != null) {
                stateLayout.showError();
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
                swipeRefreshLayout.setRefreshing(false);
            } else {
                // Without a view the method returns early, so the toast is skipped as well.
                return;
            }
        } else {
            // A failed load-more marks the footer as failed and keeps both the items and the
            // pager.
            this.adapter.loadMoreFail();
        }
        // str is shown as it is, including the empty string that showVisitTracks passes.
        ToastUtils.showShort(str);
    }

    @SuppressLint({"SetTextI18n"})
    @Override // com.garvolor.esapp.contract.ClientVisitTrackView
    public void showVisitTracks(boolean z, BaseListBean<ClientVisitTrack> baseListBean) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout != null) {
            // Any response, good or not, first hides the loading view.
            stateLayout.hideAll();
        }
        if (baseListBean != null) {
            BaseListBean.Page pager2 = baseListBean.getPager();
            // pager is replaced before the null check, so a response without page info clears it
            // just as an error does.
            this.pager = pager2;
            if (pager2 != null) {
                if (z) {
                    ClientVisitTrackListAdapter clientVisitTrackListAdapter = this.adapter;
                    List<ClientVisitTrack> list = baseListBean.getList();
                    // A null list becomes an empty one, so setNewData clears the old items and the
                    // empty view can show.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    clientVisitTrackListAdapter.setNewData(list);
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    ClientVisitTrackListAdapter clientVisitTrackListAdapter2 = this.adapter;
                    int pageno = pager2.getPageno();
                    BaseListBean.Page pager3 = baseListBean.getPager();
                    Objects.requireNonNull(pager3);
                    // Load-more stays on only while pages remain: page 1 of 3 enables it, and page
                    // 3 of 3 leaves it off.
                    clientVisitTrackListAdapter2.setEnableLoadMore(pageno < pager3.getPageCount());
                    return;
                }
                ClientVisitTrackListAdapter clientVisitTrackListAdapter3 = this.adapter;
                List<ClientVisitTrack> list2 = baseListBean.getList();
                if (list2 == null) {
                    list2 = new ArrayList<>();
                }
                // Appends the next page below the current items.
                clientVisitTrackListAdapter3.addData(list2);
                int pageno2 = pager2.getPageno();
                BaseListBean.Page pager4 = baseListBean.getPager();
                Objects.requireNonNull(pager4);
                // On the last page, such as pageno 3 of 3, the footer shows the end state and
                // stops asking. Otherwise it is reset for the next request.
                if (pageno2 >= pager4.getPageCount()) {
                    this.adapter.loadMoreEnd();
                } else {
                    this.adapter.loadMoreComplete();
                }
            } else {
                // A response without page info counts as failed, with an empty message.
                showVisitTrackResult(z, "");
            }
        } else {
            showVisitTrackResult(z, "");
        }
    }

    /**
     * Nothing loads lazily here; onResume starts the first load.
     */
    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected void lazyLoad() {
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected ClientVisitTrackPresenter createPresenter() {
        // The presenter gets this fragment as its view for the result callbacks.
        return new ClientVisitPresenterImpl(this);
    }

    @Override // com.alsabex.base.view.fragment.BaseFragment
    protected void readArguments(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The id is read from getArguments, not from the bundle parameter.
            this.paramId = arguments.getString("param_id");
        }
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks up a view by id once per view lifetime and then reuses it. It returns null while the
     * fragment has no view, and the null checks in the result callbacks depend on that.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            // A null result is cached too, but get returns null for it, so the next call searches
            // again.
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is gone stops views of the old layout from being
        // returned for a new one.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onResume() {
        boolean z;
        super.onResume();
        // Loads only while nothing has loaded; once pager is set, coming back to the fragment does
        // not reload.
        if (this.pager == null) {
            String str = this.paramId;
            if (str != null && !StringsKt.isBlank(str)) {
                z = false;
            } else {
                z = true;
            }
            // A blank or "0" id means there is nothing to fetch, so the loading view is hidden and
            // no request goes out. For example, paramId "0" skips the request, while "15" calls
            // loadFirstPage.
            if (z || "0".equals(this.paramId)) {
                StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
                if (stateLayout != null) {
                    stateLayout.hideAll();
                    return;
                }
                return;
            }
            loadFirstPage();
        }
    }

    /**
     * Static accessors that the listener classes above use to read pager and call the private load
     * methods.
     */
    public static final BaseListBean.Page access$getPager$p(ClientVisitTrackFragment clientVisitTrackFragment) {
        return clientVisitTrackFragment.pager;
    }

    public static final void access$loadFirstPage(ClientVisitTrackFragment clientVisitTrackFragment) {
        clientVisitTrackFragment.loadFirstPage();
    }

    public static final void access$loadPage(ClientVisitTrackFragment clientVisitTrackFragment, int page, boolean z) {
        clientVisitTrackFragment.loadPage(page, z);
    }
}
