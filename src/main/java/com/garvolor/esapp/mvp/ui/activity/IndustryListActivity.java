/*
 * Lets the user pick at most one industry from a list loaded through the presenter, and hands the
 * pick back to the caller as a parcelable result extra. initParams reads any earlier choice from
 * the saved state or the launch intent and builds the adapter. initParams must run before
 * initView, because initView attaches that adapter to the RecyclerView. loadData asks the
 * presenter for the list, and the presenter answers through showIndustries or showIndustryError.
 * showIndustries marks the row matching the earlier choice, taps toggle a single selection, and
 * the confirm button returns RESULT_OK only when something is chosen.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.IndustryView;
import com.garvolor.esapp.contract.IndustryListPresenter;
import com.garvolor.esapp.presenter.IndustryPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.adapter.IndustryListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class IndustryListActivity extends BaseActivity<IndustryListPresenter> implements IndustryView {
    /**
     * The same key carries the preselected industry in the launch intent, the chosen industry in
     * the result intent, and the choice in saved state.
     */
    public static final String PARAM_ITEM = "param_item";

    /**
     * Filled lazily by findCachedViewById and keyed by view id.
     */
    private HashMap<Integer, View> findViewCache;

    private IndustryListAdapter mAdapter;
    /**
     * Can at first be an object from the intent or saved state rather than a list entry, until
     * showIndustries swaps it for the matching entry.
     */
    private Industry selectedIndustry;

    /**
     * Only the confirm button is handled here. With no choice made, a short toast appears and the
     * screen stays open.
     */
    private final DebouncedClickListener doClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v != null) {
                if (v.getId() == R.id.tv_do) {
                    if (selectedIndustry == null) {
                        ToastUtils.showShort("请选择业态");
                    } else {
                        returnSelectedResult();
                    }
                }
            }
        }
    };

    /**
     * The extra may be null only if called directly, because the confirm path checks for a choice
     * first.
     */
    public final void returnSelectedResult() {
        Intent intent = new Intent();
        intent.putExtra(PARAM_ITEM, selectedIndustry);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_industry_list);
    }

    // Looks up a view by id once and keeps it for later calls
    public View findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        // A HashMap get returns null both for an absent key and for a stored null, so an id with
        // no view is searched again on every call.
        View view = findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void initView() {
        ((CommonActionBar) findCachedViewById(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((StateLayout) findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        ((RecyclerView) findCachedViewById(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(this));

        ((TextView) findCachedViewById(R.id.tv_do)).setOnClickListener(doClickListener);

        // Tapping the selected row clears the choice, and tapping another row selects it and
        // unselects the previous one, so at most one row is ever marked. notifyDataSetChanged
        // redraws both affected rows.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object obj = adapter.getItem(position);
                if (obj instanceof Industry) {
                    Industry item = (Industry) obj;
                    if (item.isSelected()) {
                        item.setSelected(false);
                        selectedIndustry = null;
                    } else {
                        item.setSelected(true);
                        if (selectedIndustry != null) {
                            selectedIndustry.setSelected(false);
                        }
                        selectedIndustry = item;
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
        ((RecyclerView) findCachedViewById(R.id.rv_list)).setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        ((StateLayout) findCachedViewById(R.id.state_layout)).showLoading();
        // The whole list comes in one response, so paging stays off.
        mAdapter.setEnableLoadMore(false);

        IndustryListPresenter presenter = getPresenter();
        // The presenter can be null, and then the loading state is shown without any request being
        // made.
        if (presenter != null) {
            presenter.listIndustries();
        }
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {

        // Saved state wins over the launch intent, so a choice made before recreation is kept
        // instead of the original preselection.
        Bundle param = (savedInstanceState == null) ? getIntent().getExtras() : savedInstanceState;
        readParams(param);
        mAdapter = new IndustryListAdapter(new ArrayList<>());
    }

    private void readParams(Bundle param) {
        // A null bundle or a missing key leaves nothing selected.
        selectedIndustry = (param != null) ? (Industry) param.getParcelable(PARAM_ITEM) : null;
    }

    @Override
    protected IndustryListPresenter createPresenter() {
        // The presenter gets this activity as its IndustryView, which is where it delivers
        // results.
        return new IndustryPresenterImpl(this);
    }

    @Override
    public void showIndustryError(boolean pullToRefresh, String msg) {
        ((StateLayout) findCachedViewById(R.id.state_layout)).showError();
        ToastUtils.showShort(msg);
    }

    @Override
    public void showIndustries(boolean pullToRefresh, BaseListBean<Industry> industryPage) {

        ((StateLayout) findCachedViewById(R.id.state_layout)).hideAll();
        // The empty view is inflated only on the first result and is reused after that.
        if (mAdapter.getEmptyView() == null) {
            RecyclerView rvList = (RecyclerView) findCachedViewById(R.id.rv_list);
            View emptyView = LayoutInflater.from(rvList.getContext())
                    .inflate(R.layout.layout_list_empty, (RecyclerView) findCachedViewById(R.id.rv_list), false);
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无行业信息");
            mAdapter.setEmptyView(emptyView);
        }

        // The confirm button is hidden when there are no items to choose from.
        List<Industry> pageList = industryPage != null ? industryPage.getList() : null;
        ((TextView) findCachedViewById(R.id.tv_do)).setVisibility((pageList == null || pageList.isEmpty()) ? View.GONE : View.VISIBLE);

        if (null != industryPage) {
            List<Industry> items = industryPage.getList();
            if (items != null) {
                Industry selectedItem = null;
                for (Industry item : items) {
                    // The ids are compared in a null-safe way, and the first row whose id equals
                    // the current choice's id is taken.
                    if (Intrinsics.areEqual(item.getIndustry_id(), selectedIndustry != null ? selectedIndustry.getIndustry_id() : null)) {
                        selectedItem = item;
                        break;
                    }
                }
                // Pointing selectedIndustry at the list's own object keeps later toggles in step
                // with what the adapter draws. For example, a preselection with id 5 marks the row
                // with id 5, and that row is cleared when another row is tapped.
                if (selectedItem != null) {
                    selectedItem.setSelected(true);
                    selectedIndustry = selectedItem;
                }
            }
        }

        List<Industry> data;
        // A null page or a null list becomes an empty list, so replaceData shows the empty view.
        if (industryPage == null || (data = industryPage.getList()) == null) {
            data = new ArrayList<>();
        }
        mAdapter.replaceData(data);
        ((RecyclerView) findCachedViewById(R.id.rv_list)).scrollToPosition(0);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The base class saves its own state first, then the current choice is added.
        super.onSaveInstanceState(outState);
        // Read back in initParams when the activity is recreated.
        outState.putParcelable(PARAM_ITEM, selectedIndustry);
    }

}
