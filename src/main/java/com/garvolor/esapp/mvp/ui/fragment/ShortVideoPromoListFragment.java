/*
 * Shows a paged, pull-to-refresh list of short videos that the user can sort three ways and filter
 * by a search string, and lets each row open a player or build a share poster. initViews wires the
 * state layout, swipe refresh, sort radio group and adapter listeners; lazyLoad starts the first
 * load. loadPage asks the presenter for a page, and the presenter answers through showVideoList or
 * showListError. For sharing, a row button shows a loading dialog and calls presenter.updateVideo,
 * and the chain closes through showShareVideo, the ShareImageUtils callbacks or showVideoError.
 * View lookups are cached in a map that is cleared in onDestroyView, and the coroutine scope is
 * cancelled in onDestroy.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ShortVideoPresenterContract;
import com.garvolor.esapp.contract.ShortVideoPromoView;
import com.garvolor.esapp.presenter.ShortVideoPresenter2;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.garvolor.esapp.mvp.ui.activity.SuperPlayerActivity;
import com.garvolor.esapp.mvp.ui.adapter.ShortVideoPromoListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.dialog.SharePosterDialog;
import com.garvolor.esapp.mvp.ui.dialog.WxAuthDialog;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.ShareImageUtils;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.CoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * 视频推广列表
 *
 */
public final class ShortVideoPromoListFragment extends BaseFragment<ShortVideoPresenterContract> implements ShortVideoPromoView, CoroutineScope {

    /**
     * A SupervisorJob on the main dispatcher backs getCoroutineContext, so coroutines launched
     * with this fragment as scope run on the main thread, and a failing child does not cancel its
     * siblings.
     */
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
    /**
     * Sent unchanged to the presenter on every page load; whether it is blank decides the
     * empty-list text.
     */
    private String searchStr = "";

    /**
     * 排序方式：1 最新发布，2 人数，3 分享数
     */
    private int sortType = 1;

    /**
     * Built with the fragment rather than the view, so the loaded rows live as long as this
     * fragment instance.
     */
    private ShortVideoPromoListAdapter adapter = new ShortVideoPromoListAdapter(new ArrayList<>());

    /**
     * Pager of the last successful response, null before one arrives; it picks the next load-more
     * page and tells initViews whether data already exists.
     */
    private BaseListBean.Page page;

    /**
     * Created lazily by showLoading and reused for both the fetch step and the image step of
     * sharing.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initViews() {
        // When the view is recreated after a page has loaded, the spinner is skipped because the
        // adapter still holds the rows.
        if (page == null) {
            ((StateLayout) findCachedView(R.id.state_layout)).showLoading();
        }
        ((StateLayout) findCachedView(R.id.state_layout)).setOnRetryClickListener(v -> reload());
        ((SwipeRefreshLayout) findCachedView(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) findCachedView(R.id.srl_layout)).setOnRefreshListener(() -> loadPage(1, true));

        // Runs before the checked-change listener is attached, so selecting the restored tab does
        // not trigger a second load.
        updateTabState(true);
        ((RadioGroup) findCachedView(R.id.rg_category)).setOnCheckedChangeListener((group, checkedId) -> {
            // An unknown id leaves sortType as it was, but the tab styling and a refresh still run
            // below.
            switch (checkedId) {
                case R.id.rb_new_publish:
                    sortType = 1;
                    break;
                case R.id.rb_person_count:
                    sortType = 2;
                    break;
                case R.id.rb_share_count:
                    sortType = 3;
                    break;
                default:
                    break;
            }
            updateTabState(false);
            loadPage(1, true);
        });

        RecyclerView listView = (RecyclerView) findCachedView(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Next page is derived from the last pager: with no pager it asks for 1; with pageno 2 it
        // asks for 3, and refresh=false makes the result append.
        adapter.setOnLoadMoreListener(() -> loadPage(page == null ? 1 : page.getPageno() + 1, false), listView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // When showIfNeeded returns false, the click stops here and no player opens.
            if (!WxAuthDialog.Companion.showIfNeeded(getContext())) {
                return;
            }
            // Rows that are not ShortVideo give null, so nothing is started for them.
            ShortVideo item = adapter.getItem(position) instanceof ShortVideo ? (ShortVideo) adapter.getItem(position) : null;
            if (item != null) {
                ActivityUtils.startActivity(BundleKt.bundleOf(new Pair<>("param_detail", item.getLive_url()), new Pair<>("param_id", item.getShort_live_id())), SuperPlayerActivity.class);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the tv_do_one button in a row starts the share flow; other child clicks are
            // ignored.
            if (view.getId() == R.id.tv_do_one) {
                if (!WxAuthDialog.Companion.showIfNeeded(getContext())) {
                    return;
                }
                ShortVideo item = adapter.getItem(position) instanceof ShortVideo ? (ShortVideo) adapter.getItem(position) : null;
                if (item != null) {
                    // The dialog stays open until showShareVideo, the image callbacks or showVideoError
                    // closes it.
                    showLoading("获取中");
                    ShortVideoPresenterContract presenter = getPresenter();
                    if (presenter != null) {
                        presenter.updateVideo(item);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Load-more stays off until a refreshed page turns it back on in showVideoList.
     */
    private void reload() {
        ((StateLayout) findCachedView(R.id.state_layout)).showLoading();
        adapter.setEnableLoadMore(false);
        // refresh=false keeps the swipe spinner off, since the state layout already shows its
        // loading view.
        loadPage(1, false);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_short_video_promo_list, null);
    }

    @Override
    protected ShortVideoPresenterContract createPresenter() {
        return new ShortVideoPresenter2(this);
    }

    @Override
    protected void lazyLoad() {
        // First visible load goes through reload so the full-screen loading state is shown.
        reload();
    }

    @Override
    protected void readArguments(Bundle bundle) {
        getArguments();
        if (bundle != null) {
            // Reads the key that onSaveInstanceState writes; if the key is absent the sort falls
            // back to 1.
            sortType = bundle.getInt("sort_type", 1);
        }
    }

    public final void search(String searchStr) {
        this.searchStr = searchStr;
        // Restarts at page 1 with the spinner; the new string is also used by later load-more
        // requests.
        loadPage(1, true);
    }

    private void loadPage(int pageNo, boolean refresh) {
        ((SwipeRefreshLayout) findCachedView(R.id.srl_layout)).setRefreshing(refresh);
        ShortVideoPresenterContract presenter = getPresenter();
        if (presenter != null) {
            // Every request carries the current search string and sort type, so changing either
            // one and reloading page 1 replaces the list.
            presenter.loadVideoList(pageNo, this.searchStr, sortType);
        }
    }

    @Override
    public void showVideoList(boolean refresh, BaseListBean<ShortVideo> listData) {
        StateLayout stateLayout = (StateLayout) findCachedView(R.id.state_layout);
        // findCachedView gives null once the fragment has no view, so a response that arrives
        // after the view is gone is dropped.
        if (stateLayout == null) {
            return;
        }
        stateLayout.hideAll();
        ((SwipeRefreshLayout) findCachedView(R.id.srl_layout)).setRefreshing(false);
        if (listData == null) {
            showListError(refresh, "数据异常");
            return;
        }
        // Stored before the null check, so a response without a pager clears it and the next
        // load-more asks for page 1.
        page = listData.getPager();
        if (page == null) {
            return;
        }
        // A null list is treated as empty, so a refresh still clears old rows and shows the empty
        // view.
        List<ShortVideo> datas = listData.getList() != null ? listData.getList() : new ArrayList<>();
        if (refresh) {
            // The empty view is inflated once and reused; only its text changes with the search
            // state.
            if (adapter.getEmptyView() == null) {
                RecyclerView listView = (RecyclerView) findCachedView(R.id.rv_list);
                adapter.setEmptyView(LayoutInflater.from(listView.getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) findCachedView(R.id.rv_list), false));
            }
            TextView emptyView = adapter.getEmptyView().findViewById(R.id.tv_empty);
            emptyView.setText(StringsKt.isBlank(searchStr) ? "暂无视频信息" : "暂无该视频");
            adapter.setNewData(datas);
            ((SwipeRefreshLayout) findCachedView(R.id.srl_layout)).setRefreshing(false);
            adapter.setEnableLoadMore(true);
            ((RecyclerView) findCachedView(R.id.rv_list)).scrollToPosition(0);
        } else {
            adapter.addData(datas);
        }
        // Last page reached when pageno >= pageCount, for example 3 of 3 ends loading and passes
        // true if the adapter holds fewer than 10 items; at 2 of 3 load-more stays active.
        if (listData.getPager().getPageno() >= listData.getPager().getPageCount()) {
            adapter.loadMoreEnd(adapter.getItemCount() < 10);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void updateTabState(boolean check) {
        // Bolds the tab for sortType and sets the others to normal; check is true only from
        // initViews, to select the radio button without a user click.
        switch (sortType) {
            case 1:
                if (check) {
                    ((RadioGroup) findCachedView(R.id.rg_category)).check(R.id.rb_new_publish);
                }
                ((RadioButton) findCachedView(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_bold);
                ((RadioButton) findCachedView(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_normal);
                // Cases 1 and 2 fall through to the shared line after the switch, which resets the
                // share-count tab.
                break;
            case 2:
                if (check) {
                    ((RadioGroup) findCachedView(R.id.rg_category)).check(R.id.rb_person_count);
                }
                ((RadioButton) findCachedView(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_normal);
                ((RadioButton) findCachedView(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_bold);
                break;
            case 3:
                if (check) {
                    ((RadioGroup) findCachedView(R.id.rg_category)).check(R.id.rb_share_count);
                }
                ((RadioButton) findCachedView(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_normal);
                ((RadioButton) findCachedView(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_normal);
                ((RadioButton) findCachedView(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_bold);
                // Case 3 returns because it has already styled all three tabs; an unknown sortType
                // changes nothing.
                return;
            default:
                return;
        }
        ((RadioButton) findCachedView(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_normal);
    }

    @Override
    public void showListError(boolean refresh, String msg) {
        StateLayout stateLayout = (StateLayout) findCachedView(R.id.state_layout);
        if (stateLayout == null) {
            return;
        }
        // A failed load-more with rows on screen keeps the list and marks the footer failed;
        // otherwise the full error view appears, and its retry calls reload.
        if (!refresh && !adapter.getData().isEmpty()) {
            adapter.loadMoreFail();
        } else {
            stateLayout.showError();
        }
        ((SwipeRefreshLayout) findCachedView(R.id.srl_layout)).setRefreshing(false);
        ToastUtils.showShort(msg);
    }

    @Override
    public void showShareVideo(ShortVideo item, ShareInfo shareInfo) {
        // When the activity is gone or finishing, nothing happens here.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (shareInfo != null) {
                generateShareImage(item, shareInfo);
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showShort("分享信息异常");
            }
        }
    }

    private void generateShareImage(ShortVideo item, ShareInfo shareInfo) {
        // Reuses the dialog that the row click opened and only changes its message.
        showLoading("图片生成中");
        // A null share image is passed on as an empty string.
        ShareImageUtils.Companion.shareShortVideo(this, item, shareInfo.getShare_img() == null ? "" : shareInfo.getShare_img(), "", new ShareImageUtils.ShareCallback() {
            @Override
            public void onSuccess(String path, String sharePlatform) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Context context = getContext();
                // The poster dialog gets the generated image path and the video id, with an empty
                // string when the id is null.
                new SharePosterDialog(context, path, "video_share_app", item.getShort_live_id() == null ? "" : item.getShort_live_id()).show();
            }

            @Override
            public void onError(String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void showVideoError(String msg) {
        // Ends the share flow when the presenter fails, closing the dialog the row click opened.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }

    public final void showLoading(String msg) {
        // The dialog is bound to the context present at first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }


    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    @Override
    public void onDestroy() {
        // Cancels the job behind getCoroutineContext, which stops every coroutine launched on this
        // fragment.
        CoroutineScopeKt.cancel(this, null);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so readArguments can restore the selected sort after the fragment is recreated.
        outState.putInt("sort_type", sortType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed view hierarchy; clearing the map makes the next
        // lookup search the new hierarchy.
        clearFindViewByIdCache();
    }

    private HashMap _$_findViewCache;

    public void clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id, or finds it under getView and caches it; with no root
     * view it returns null and caches nothing.
     */
    public View findCachedView(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            this._$_findViewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }
}
