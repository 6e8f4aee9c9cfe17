/*
 * Lists one tab of score tasks, loading pages by role type and tab key through the presenter, and
 * lets the user claim a task's points. onResume and retry call refresh, which asks for page 1;
 * load-more asks for the page after the stored pager. Replies come back through showScoreTaskList
 * or showScoreTaskResult, whose firstPage flag decides replace or append, and full error or
 * load-more failure. A claim tap shows the host activity's loading dialog and calls
 * receiveScoreTask with the row position. showScoreTaskStep or showScoreTaskTip later closes that
 * dialog, and on success the row is marked done and the host is asked to refresh.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ScoreTaskListView;
import com.garvolor.esapp.contract.ScoreTaskListPresenter;
import com.garvolor.esapp.mvp.model.bean.ScoreTask;
import com.garvolor.esapp.mvp.model.bean.ScoreTaskTab;
import com.garvolor.esapp.mvp.ui.activity.ScoreTaskActivity;
import com.garvolor.esapp.mvp.ui.adapter.ScoreTaskListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.presenter.ScoreTaskPresenter;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分任务列表：ScoreTaskActivity 的一个任务标签页。按角色类型和标签 key 分页加载任务，
 * 可领取的任务点“领取积分”领取，领取成功后刷新页头的积分和标签红点。
 */
public final class ScoreTaskFragment extends BaseFragment<ScoreTaskListPresenter> implements ScoreTaskListView {

    /**
     * Holds the factory that creates instances with their arguments.
     */
    public static final Companion Companion = new Companion();

    /**
     * Its key is sent with every list request; while it is null, loadPage sends nothing.
     */
    private ScoreTaskTab taskTab;

    /**
     * Sent with every list request; stays 1 unless the arguments give another.
     */
    private int roleType = 1;

    /**
     * 最近一次加载到的分页信息；还没有数据或首页加载失败时为 null，onResume 时据此重新加载。
     * ScoreTaskActivity 会把有待领取任务、又不是当前标签的页置为 null。
     */
    private BaseListBean.Page page;

    private final ScoreTaskListAdapter adapter = new ScoreTaskListAdapter(new ArrayList<>());

    private HashMap<Integer, View> viewCache;

    /**
     * Returns the last stored pager, or null when none is held.
     */
    public final BaseListBean.Page getPage() {
        return page;
    }

    /**
     * Setting null makes the next onResume reload from page 1 with the loading state.
     */
    public final void setPage(BaseListBean.Page page) {
        this.page = page;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_score_task, null);
    }

    @Override
    protected ScoreTaskListPresenter createPresenter() {
        return new ScoreTaskPresenter(this);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            // getParcelable gives null when the key is absent, which leaves taskTab null.
            taskTab = arguments.getParcelable("param_item");
            roleType = arguments.getInt("role_type", 1);
        }
    }

    @Override
    protected void initViews() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> refresh(true));
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Attached to each new list here and detached again in onDestroyView.
        recyclerView.setAdapter(adapter);
        // 适配器比视图活得久，监听只在还没有加载过数据时挂一次
        if (page == null) {
            // Load-more starts off and is turned on by showScoreTaskList only when the first page
            // reports more pages.
            adapter.setEnableLoadMore(false);
            // Asks for the page after the stored one, e.g. pageno 2 gives 3, and falls back to 1
            // when no pager is held.
            adapter.setOnLoadMoreListener(() -> loadPage(page == null ? 1 : page.getPageno() + 1), recyclerView);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Object item = baseQuickAdapter.getItem(position);
                    ScoreTask task = item instanceof ScoreTask ? (ScoreTask) item : null;
                    if (task == null) {
                        return;
                    }
                    // The notify icon opens the description dialog; the do button on a task with
                    // any other receivable value does nothing.
                    if (view.getId() == R.id.iv_task_notify) {
                        showTaskDescription(task);
                    } else if (view.getId() == R.id.tv_task_do && task.getReceivable() == 1) {
                        // 只有可领取（1）的任务才提交领取，位置随结果带回以便更新该行
                        ScoreTaskActivity activity = scoreTaskActivity();
                        // The loading dialog belongs to the host activity, and dismissLoading
                        // closes it when the claim reply arrives.
                        if (activity != null) {
                            activity.showLoading("处理中");
                        }
                        ScoreTaskListPresenter presenter = getPresenter();
                        if (presenter != null) {
                            String taskId = task.getTask_id();
                            // A null task id is sent as an empty string; the position comes back
                            // with the result so the row can be updated.
                            presenter.receiveScoreTask(taskId == null ? "" : taskId, position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 还没有数据（或被 ScoreTaskActivity 清掉）时整页重新加载
        if (page == null) {
            refresh(true);
        }
    }

    /**
     * 从第一页重新加载；showState 为 true 时显示整页加载状态，下拉刷新时为 false。
     */
    public final void refresh(boolean showState) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // No request is made while the view is gone.
        if (stateLayout == null) {
            return;
        }
        if (showState) {
            stateLayout.showLoading();
        }
        // Load-more is turned off so no next-page request runs while page 1 is loading; the
        // first-page reply turns it back on if pages remain.
        adapter.setEnableLoadMore(false);
        loadPage(1);
    }

    private void loadPage(int pageNo) {
        ScoreTaskListPresenter presenter = getPresenter();
        // Without a presenter or a tab nothing is requested, and any loading state stays as it is.
        if (presenter != null && taskTab != null) {
            presenter.listScoreTasks(roleType, taskTab.getKey(), pageNo);
        }
    }

    private void showTaskDescription(ScoreTask task) {
        Context context = getContext();
        String description = task.getDescription();
        // A missing or blank description opens no dialog.
        if (context == null || description == null || description.trim().isEmpty()) {
            return;
        }
        final CommonAlertDialog dialog = new CommonAlertDialog(context);
        // The title falls back to 任务说明 when the task has no stats type text.
        CommonAlertDialog.setTitleWithDefaults(dialog, task.getStats_type_text() == null ? "任务说明" : task.getStats_type_text(), 0f, null, 0, 14, null);
        CommonAlertDialog.setMessageWithDefaults(dialog, description, 0f, null, 0f, 0, 30, null);
        // The single button, labelled 知道了, only closes the dialog.
        dialog.setRightButton(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        }, "知道了");
        dialog.show();
    }

    private ScoreTaskActivity scoreTaskActivity() {
        FragmentActivity activity = getActivity();
        // Null when the host is another activity, so the claim loading dialog and the header
        // refresh are skipped.
        return activity instanceof ScoreTaskActivity ? (ScoreTaskActivity) activity : null;
    }

    private void dismissLoading() {
        ScoreTaskActivity activity = scoreTaskActivity();
        // Does nothing when there is no host activity or no loading dialog.
        BaseDialog dialog = activity == null ? null : activity.getLoadingDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showScoreTaskList(boolean firstPage, BaseListBean<ScoreTask> result) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // 视图已经销毁时丢弃迟到的结果
        if (stateLayout == null) {
            return;
        }
        // The full-page state is cleared before every outcome.
        stateLayout.hideAll();
        if (result == null) {
            // A null result is reported as a failure with an empty message, so on a first page it
            // clears page and shows the error state.
            showScoreTaskResult(firstPage, "");
            return;
        }
        // Stored before the check; a reply without a pager leaves page null and changes no rows,
        // so the next onResume reloads page 1.
        page = result.getPager();
        if (page == null) {
            return;
        }
        List<ScoreTask> list = result.getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (firstPage) {
            // The empty view is inflated once and reused for later first pages.
            if (adapter.getEmptyView() == null) {
                RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
                View emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, recyclerView, false);
                ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无积分任务");
                adapter.setEmptyView(emptyView);
            }
            // A first page replaces all rows.
            adapter.setNewData(list);
            ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
            // 还有后续页时才打开加载更多，例如第 1 页共 3 页
            adapter.setEnableLoadMore(page.getPageno() < page.getPageCount());
        } else {
            // Later pages are appended; loadMoreEnd stops further requests once pageno reaches
            // pageCount, e.g. 3 of 3, otherwise loadMoreComplete allows the next page.
            adapter.addData(list);
            if (page.getPageno() >= page.getPageCount()) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showScoreTaskResult(boolean firstPage, String message) {
        if (firstPage) {
            // 首页失败时清空分页，下次 onResume 重新整页加载
            page = null;
            StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
            if (stateLayout == null) {
                return;
            }
            stateLayout.showError();
        } else {
            // Only the load-more footer is marked failed, so the rows already shown stay.
            adapter.loadMoreFail();
        }
        // Every failure shows its message as a toast, even an empty one.
        ToastUtils.showShort(message);
    }

    @Override
    public void showScoreTaskStep(String taskId, int position) {
        // Closes the loading dialog opened for the claim.
        dismissLoading();
        // 领取成功：该行改为“已完成”，再让页头刷新积分和标签红点
        if (position >= 0 && position < adapter.getData().size()) {
            ScoreTask task = adapter.getData().get(position);
            // The row changes only if the position still holds the claimed task, since the list
            // may have been reloaded meanwhile; receivable 2 marks it as claimed.
            if (taskId.equals(task.getTask_id())) {
                task.setReceivable(2);
                // The adapter position adds the header count, e.g. data row 0 under one header is
                // item 1.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        }
        ToastUtils.showShort("领取成功");
        ScoreTaskActivity activity = scoreTaskActivity();
        if (activity != null) {
            // The host is asked to refresh after every successful claim, even when the row was not
            // found.
            activity.startRefresh();
        }
    }

    @Override
    public void showScoreTaskTip(String tip) {
        // A claim that fails or returns a tip also closes the loading dialog before the toast.
        dismissLoading();
        ToastUtils.showShort(tip);
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * A miss asks the root view and stores the result; with no root it returns null without
     * caching, which callers use to detect a destroyed view.
     */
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
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        if (recyclerView != null) {
            // The adapter is a fragment field, so detaching it drops its link to the destroyed
            // list.
            recyclerView.setAdapter(null);
        }
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * 标签存在 "param_item"，角色类型存在 "role_type"，readArguments 按同样的键读回。
         */
        public final ScoreTaskFragment newInstance(ScoreTaskTab taskTab, int roleType) {
            // The values go into the arguments Bundle, which is kept with the fragment and read
            // back by readArguments.
            ScoreTaskFragment fragment = new ScoreTaskFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("param_item", taskTab);
            bundle.putInt("role_type", roleType);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
