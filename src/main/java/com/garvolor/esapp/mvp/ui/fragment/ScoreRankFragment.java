/*
 * Shows a points ranking list fetched through a presenter, plus a header row with either the
 * user's own rank and progress or a total. The four int arguments read in readArguments are passed
 * unchanged to getScoreRank on every load. Results come back through showScoreRank or
 * showScoreRankError, which update the state layout, refresh spinner, adapter and header. Loads
 * start on the first onResume, on pull-to-refresh, on retry and on the sort toggle. sortOrder is
 * shared state: the header tap flips it, and it also decides which list entry sets the progress
 * scale.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ScoreRankListPresenter;
import com.garvolor.esapp.contract.ScoreRankView;
import com.garvolor.esapp.presenter.ScoreRankPresenter;
import com.garvolor.esapp.mvp.model.bean.ScoreRank;
import com.garvolor.esapp.mvp.model.bean.ScoreRankListInfo;
import com.garvolor.esapp.mvp.ui.activity.ScoreRankTabActivity;
import com.garvolor.esapp.mvp.ui.adapter.ScoreRankListAdapter;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.view.fragment.BaseFragment;

import kotlin.TuplesKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 获得积分排行界面
 *
 */
public final class ScoreRankFragment extends BaseFragment<ScoreRankListPresenter> implements ScoreRankView {

    /**
     * Holder for the factory method, so callers build the fragment through Companion.newInstance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /**
         * Stores the four values under the same keys readArguments reads back; any key left out
         * reads as 0 there.
         */
        public final ScoreRankFragment newInstance(int tabType, int type, int statsType, int kpiType) {

            ScoreRankFragment home = new ScoreRankFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_type", tabType);
            bundle.putInt("type", type);
            bundle.putInt("stats_type", statsType);
            bundle.putInt("kpi_type", kpiType);
            home.setArguments(bundle);
            return home;
        }
    }

    private int tabType;
    private int type;
    private int statsType;
    private int kpiType;
    /**
     * Progress scale, derived in showScoreRank from the top entry; keeps its previous value when a
     * response has an empty or null list.
     */
    private int maxPoints;
    private int sortOrder = 1;  //默认降序：1；升序：2
    private boolean firstLoad = true;
    /**
     * Last non-null response; initViews uses it to rebind the header when the view is recreated.
     */
    private ScoreRankListInfo rankInfo;
    /**
     * Lookup cache keyed by view id, filled lazily by _$_findCachedViewById and cleared in
     * onDestroyView.
     */
    private HashMap<Integer, View> _$_findViewCache;
    /**
     * Created once per fragment instance, so its data survives view recreation along with
     * rankInfo.
     */
    private ScoreRankListAdapter adapter = new ScoreRankListAdapter(0, new ArrayList<>());

    /**
     * Used for the first load and for retry, so a full-screen loading state replaces the error or
     * empty content while the swipe spinner stays off.
     */
    private void reloadRankList() {

        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        loadRankList(false);
    }

    /**
     * loadMore only decides whether the swipe spinner shows; the request parameters are the same
     * either way. Without a presenter nothing is requested and the screen keeps its current state.
     */
    private void loadRankList(boolean loadMore) {

        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(loadMore);
        if (getPresenter() != null) {
            getPresenter().getScoreRank(kpiType, tabType, type, sortOrder, statsType);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindSelfRank() {

        // Without a self rank the header is left untouched, keeping whatever it last showed.
        ScoreRank selfRank = rankInfo != null ? rankInfo.getSelf_rank() : null;
        if (selfRank != null) {

            ((TextView) _$_findCachedViewById(R.id.tv_rank_tag)).setCompoundDrawablesWithIntrinsicBounds(0, 0, sortOrder == 1 ? R.mipmap.ic_score_rank_sort : R.mipmap.ic_score_rank_sort_up, 0);
            ((TextView) _$_findCachedViewById(R.id.tv_rank_time)).setText("更新时间：" + (selfRank.getRefresh_time() > 0 ? TimeUtils.millis2String(selfRank.getRefresh_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) : "-"));
            // kpiType 1 shows the response total under the label 合计 and hides the progress bar;
            // other values show the user's rank number, points and a bar scaled to maxPoints.
            if (kpiType == 1) {

                ((TextView) _$_findCachedViewById(R.id.tv_rank_tag)).setText("贡献排行");
                ((TextView) _$_findCachedViewById(R.id.tv_rank_my)).setText("合计");
                ((TextView) _$_findCachedViewById(R.id.tv_rank_score)).setText(String.valueOf(rankInfo != null ? rankInfo.getTotal_points() : null));
                ((ProgressBar) _$_findCachedViewById(R.id.pb_progress)).setVisibility(View.GONE);
            } else {

                ((TextView) _$_findCachedViewById(R.id.tv_rank_my)).setText("我的排名：" + selfRank.getRank_no());
                ((TextView) _$_findCachedViewById(R.id.tv_rank_score)).setText(String.valueOf(selfRank.getPoints()));
                ((ProgressBar) _$_findCachedViewById(R.id.pb_progress)).setVisibility(View.VISIBLE);
                ((ProgressBar) _$_findCachedViewById(R.id.pb_progress)).setMax(maxPoints);
                ((ProgressBar) _$_findCachedViewById(R.id.pb_progress)).setProgress(selfRank.getPoints());
            }
        }
    }

    /**
     * Debounced so rapid taps do not fire several reloads; the id check keeps it acting only on
     * the sort header.
     */
    private final DebouncedClickListener sortClickListener = new DebouncedClickListener() {

        @Override
        public void onDebouncedClick(View v) {

            if (v != null && v.getId() == R.id.tv_rank_tag) {

                // Toggles between descending (1) and ascending (2), then refetches with the swipe
                // spinner showing.
                sortOrder = sortOrder == 1 ? 2 : 1;
                loadRankList(true);
            }
        }
    };

    @Override
    protected void initViews() {
        // After a view recreation with data already loaded, the header is rebound instead of
        // showing the loading state again.
        if (rankInfo == null) {
            ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        } else {
            bindSelfRank();
        }
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> reloadRankList());
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(() -> loadRankList(true));
        ((TextView) _$_findCachedViewById(R.id.tv_rank_tag)).setOnClickListener(sortClickListener);
        ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(getContext()));
        // Each response replaces the whole list, so paging is turned off.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener((adapter, view, position) -> {

            // Only tab 0 with a kpiType other than 1 opens a detail screen; it passes tab_type 1
            // and the current type, not the tapped item.
            if (tabType == 0 && kpiType != 1) {

                ScoreRank item = adapter.getItem(position) instanceof ScoreRank ? (ScoreRank) adapter.getItem(position) : null;
                if (item != null) {

                    ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("tab_type", 1), TuplesKt.to("type", type)), ScoreRankTabActivity.class);
                }
            }
        });
        ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).setAdapter(adapter);
    }

    @NonNull
    @Override
    protected View createView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {

        // Inflated without a parent, so the root's layout params come from the container when the
        // fragment is attached.
        return layoutInflater.inflate(R.layout.fragment_score_rank, null);
    }

    @NonNull
    @Override
    protected ScoreRankListPresenter createPresenter() {

        return new ScoreRankPresenter(this);
    }

    @Override
    protected void readArguments(@Nullable Bundle bundle) {

        Bundle arguments = getArguments();
        if (arguments != null) {

            // Missing keys fall back to 0, matching the defaults newInstance would otherwise have
            // written.
            tabType = arguments.getInt("tab_type", 0);
            type = arguments.getInt("type", 0);
            statsType = arguments.getInt("stats_type", 0);
            kpiType = arguments.getInt("kpi_type", 0);
        }
    }

    /**
     * Intentionally empty; onResume triggers the first load.
     */
    @Override
    protected void lazyLoad() {
        // ignore
    }

    @Override
    public void showScoreRank(ScoreRankListInfo data) {

        // Null when the fragment has no view, in which case the response is dropped.
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout != null) {

            stateLayout.hideAll();
            ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
            if (data != null) {
                rankInfo = data;

                // With an empty or null list maxPoints is not recalculated and the previous scale
                // is reused.
                if (!(data.getList() == null || data.getList().isEmpty())) {

                    // Picks the highest score: index 0 in descending order, the last index in
                    // ascending. Dividing by 0.9 puts the top entry at about 90% of the bar, e.g.
                    // 100 points gives ceil(111.1) = 112.
                    int points = data.getList().get(sortOrder == 1 ? 0 : data.getList().size() - 1).getPoints();
                    maxPoints = (int) Math.ceil((double) points / 0.9);
                }
                adapter.setMaxPoints(maxPoints);
                bindSelfRank();
                // The empty view is built only once; height -2 is WRAP_CONTENT and 50dp padding
                // above and below keeps the message off the header.
                if (adapter.getEmptyView() == null) {

                    adapter.setEmptyView(R.layout.layout_list_empty, (RecyclerView) _$_findCachedViewById(R.id.rv_list));
                    ViewGroup.LayoutParams emptyViewParams = adapter.getEmptyView().getLayoutParams();
                    RecyclerView.LayoutParams layoutParams = emptyViewParams instanceof RecyclerView.LayoutParams ? (RecyclerView.LayoutParams) emptyViewParams : null;
                    if (layoutParams != null) {

                        layoutParams.height = -2;
                        int padding = SizeUtils.dp2px(50f);
                        adapter.getEmptyView().setPadding(0, padding, 0, padding);
                        ((TextView) adapter.getEmptyView().findViewById(R.id.tv_empty)).setText("暂无排名记录");
                    }
                }
                // A null list is swapped for an empty one so the adapter shows its empty view
                // instead of stale rows.
                adapter.replaceData(data.getList() != null ? data.getList() : new ArrayList<>());
                ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
            } else {
                // A null response counts as a failure and shows the error state.
                showScoreRankError("数据异常");
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Returns null while the fragment has no view; a found view is cached, while a null lookup
     * result is looked up again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void showScoreRankError(String message) {

        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout != null) {

            // Stops the swipe spinner as well, since a refresh may have started it, then shows the
            // message as a toast.
            stateLayout.showError();
            ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Cleared so a recreated view is never served views from the destroyed hierarchy.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Loads only on the first resume. lazyLoad does nothing, so this is the only automatic
        // load; later resumes do not reload.
        if (firstLoad) {

            // Cleared before loading so later resumes skip this branch.
            firstLoad = false;
            reloadRankList();
        }
    }

}
