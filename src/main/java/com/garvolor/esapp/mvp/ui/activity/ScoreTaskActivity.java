/*
 * Hosts the points-task page: it asks the presenter for the task tab info for `roleType`, and
 * `showScoreTaskTab` renders it. On the first render it builds one `ScoreTaskFragment` per tab, a
 * `ViewPager` with `TaskPagerAdapter`, and a `SlidingTabLayout`, and selects the tab whose key
 * matches `paramType`. Later renders merge new counters into the stored `taskInfo` in place, so
 * the tab and fragment structure from the first load is kept. Three milestone gift boxes are drawn
 * from the first three `process_conf` entries; tapping a box whose `receivable` is 1 shows a
 * loading dialog and calls `receiveScoreBox`. `showScoreTaskCount` and `showScoreTaskMessage`
 * dismiss that dialog, and a successful count reloads the page. Views are looked up through
 * `findViewCached`.
 */
package com.garvolor.esapp.mvp.ui.activity;

import androidx.core.os.BundleKt;
import com.blankj.utilcode.util.ActivityUtils;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ScoreTaskTabPresenter;
import com.garvolor.esapp.contract.ScoreTaskView;
import com.garvolor.esapp.presenter.ScoreTaskPresenter2;
import com.garvolor.esapp.mvp.model.bean.ScoreTaskConfig;
import com.garvolor.esapp.mvp.model.bean.ScoreTaskTab;
import com.garvolor.esapp.mvp.model.bean.ScoreTaskTabInfo;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.fragment.ScoreTaskFragment;
import com.garvolor.esapp.mvp.ui.widget.CompatMoveSwipeRefreshLayout;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.tablayout.OnTabSelectListener;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.Pair;
import kotlin.TuplesKt;
import java.util.HashMap;
import java.util.List;

/**
 * 积分任务页
 */
public final class ScoreTaskActivity extends BaseActivity<ScoreTaskTabPresenter> implements ScoreTaskView {

    /**
     * Built once, on the first non-null `showScoreTaskTab`, with one entry per tab in the same
     * order as `taskInfo.getTask_tab()`; null until then, and `TaskPagerAdapter` reads it by
     * index.
     */
    private ScoreTaskFragment[] fragments;
    /**
     * Created lazily by `showLoading` and reused afterwards; dismissed by `showScoreTaskCount` and
     * `showScoreTaskMessage`.
     */
    private LoadingDialog loadingDialog;
    /**
     * The first tab info received; later responses are merged into this same object rather than
     * replacing it, so its null state marks "no data yet" for `loadData` and `showScoreTaskTab`.
     */
    private ScoreTaskTabInfo taskInfo;
    /**
     * Maps view id to view for `findViewCached`; a null result is stored too but is looked up
     * again on the next call.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Key of the tab to select on first render; defaults to 1 when the bundle lacks "param_type".
     */
    private int paramType = 1;
    /**
     * Sent to `getScoreTaskTabs` and to each fragment; it is the only value `onSaveInstanceState`
     * writes.
     */
    private int roleType = 1;
    /**
     * Shared by the back button, the points-detail text and the three gift boxes; it dispatches on
     * the clicked view's id.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // A null view gives a null id, which matches no branch, so the click is ignored.
            Integer id = v != null ? v.getId() : null;
            List<ScoreTaskConfig> processConfig;
            if (id != null && id == R.id.ib_left) {
                finish();
            } else if (id != null && id == R.id.tv_score_detail) {
                Pair[] pairs = new Pair[1];
                // Passes usable points under "score", or null when no tab info has arrived yet.
                pairs[0] = TuplesKt.to("score", taskInfo == null ? null : Integer.valueOf(taskInfo.getUsable_points()));
                ActivityUtils.startActivity(BundleKt.bundleOf(pairs), ScoreExchangeHistoryActivity.class);
            } else if (id != null && id == R.id.tv_task_two_gift) {
                // Gift box two maps to `process_conf` index 0, box three to index 1 and box four
                // to index 2; each needs the list to be long enough and that entry's `receivable`
                // to be exactly 1, otherwise the tap does nothing.
                ScoreTaskTabInfo taskInfo = ScoreTaskActivity.this.taskInfo;
                if (taskInfo == null) return;
                processConfig = taskInfo.getProcess_conf();
                if (processConfig == null || processConfig.size() <= 0 || processConfig.get(0).getReceivable() != 1) return;
                // The dialog is shown before the presenter call; it is dismissed when
                // `showScoreTaskCount` or `showScoreTaskMessage` is called.
                ScoreTaskActivity.this.showLoading("领取中");
                ScoreTaskTabPresenter presenter = getPresenter();
                if (presenter == null) {
                    return;
                }
                // Sends the milestone's target and award points, for example target 100 and award
                // 20 for the first entry.
                presenter.receiveScoreBox(processConfig.get(0).getTarget_points(), processConfig.get(0).getAward_points());
            } else if (id != null && id == R.id.tv_task_three_gift) {
                ScoreTaskTabInfo taskInfo = ScoreTaskActivity.this.taskInfo;
                if (taskInfo == null) return;
                processConfig = taskInfo.getProcess_conf();
                if (processConfig == null || processConfig.size() <= 1 || processConfig.get(1).getReceivable() != 1) return;
                ScoreTaskActivity.this.showLoading("领取中");
                ScoreTaskTabPresenter presenter = getPresenter();
                if (presenter == null) {
                    return;
                }
                presenter.receiveScoreBox(processConfig.get(1).getTarget_points(), processConfig.get(1).getAward_points());
            } else if (id != null && id == R.id.tv_task_four_gift) {
                ScoreTaskTabInfo taskInfo = ScoreTaskActivity.this.taskInfo;
                if (taskInfo == null) return;
                processConfig = taskInfo.getProcess_conf();
                if (processConfig == null || processConfig.size() <= 2 || processConfig.get(2).getReceivable() != 1) return;
                ScoreTaskActivity.this.showLoading("领取中");
                ScoreTaskTabPresenter presenter = getPresenter();
                if (presenter == null) {
                    return;
                }
                presenter.receiveScoreBox(processConfig.get(2).getTarget_points(), processConfig.get(2).getAward_points());
            }
        }
    };

    /**
     * Static accessors through which `TaskPagerAdapter` reads the activity's fragments and tab
     * info; the refresh listener also reads the fragments this way.
     */
    public static final ScoreTaskFragment[] getFragments(ScoreTaskActivity activity) {
        return activity.fragments;
    }

    public static final ScoreTaskTabPresenter presenterOf(ScoreTaskActivity activity) {
        return activity.getPresenter();
    }

    public static final ScoreTaskTabInfo getTaskInfo(ScoreTaskActivity activity) {
        return activity.taskInfo;
    }

    /**
     * A null bundle leaves both fields at their defaults of 1; a missing key also yields 1.
     */
    private void parseArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            roleType = savedInstanceState.getInt("role_type", 1);
            paramType = savedInstanceState.getInt("param_type", 1);
        }
    }

    /**
     * Shakes the view rather than turning it once: `CycleInterpolator(6)` maps progress to
     * sin(12π·t), so the angle swings between -20 and +20 degrees around the view's centre, six
     * times per 3000 ms pass (500 ms per swing), and repeats without end until cancelled.
     */
    private void startRotateAnimation(View v) {
        RotateAnimation rotateLeft = new RotateAnimation(0f, 20f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateLeft.setInterpolator(new CycleInterpolator(6.0f));

        rotateLeft.setDuration(3000);

        rotateLeft.setRepeatCount(Animation.INFINITE);

        // Binds the animation to the view so a later `getAnimation()` in `showScoreTaskTab` can
        // find and cancel it.
        v.setAnimation(rotateLeft);
        rotateLeft.start();
    }

    /**
     * Called with the points gained from a box; after the toast, for example "恭喜获得20积分", it
     * reloads so the boxes and counters show the claimed state.
     */
    @Override
    public void showScoreTaskCount(int pointsAmount) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        ToastUtils.showShort("恭喜获得" + pointsAmount + "积分");
        loadData();
    }

    @Override
    public void showScoreTaskMessage(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        ToastUtils.showShort(msg);
    }

    @Override
    protected void loadData() {
        // The full-page loading state appears only before the first data; later reloads leave the
        // current content on screen.
        if (taskInfo == null) {
            ((StateLayout) findViewCached(R.id.state_layout_tab)).showLoading();
        }

        ScoreTaskTabPresenter presenter = getPresenter();
        if (presenter != null) {
            // The result comes back through `showScoreTaskTab` or `showScoreTaskError`; with no
            // presenter nothing is requested.
            presenter.getScoreTaskTabs(roleType);
        }
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Saved state wins over intent extras. Because only "role_type" is saved, `paramType`
        // reads as 1 after a restore.
        parseArguments(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
    }

    @Override
    protected ScoreTaskTabPresenter createPresenter() {//这里创建UI需要使用到的Presenter接口的，由子类返回
        return new ScoreTaskPresenter2(this);
    }

    @Override
    protected void initStatusBar() {
        // White status bar with dark icons; on Flyme the status-bar font colour is set to black.
        ImmersionBar.with(this)//
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 51)
            .flymeOSStatusBarFontColor("#000000")
            .init();
    }

    @Override
    protected void initContentView(Bundle state) {
        setContentView(R.layout.activity_score_task);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("role_type", roleType);
    }

    /**
     * Wires every listener; the retry button of the state layout, a pull-to-refresh and a
     * successful claim all go through `loadData`.
     */
    @Override
    protected void initView() {
        ((CommonActionBar) findViewCached(R.id.cab_actionbar)).setLeftBtn(clickListener);
        ((StateLayout) findViewCached(R.id.state_layout_tab)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                loadData();
            }
        });
        ((CompatMoveSwipeRefreshLayout) findViewCached(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((CompatMoveSwipeRefreshLayout) findViewCached(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                loadData();
                // Before the first data `fragments` is null, so the length is 0 and only the tab
                // info is reloaded.
                int length = getFragments(ScoreTaskActivity.this) == null ? 0 : getFragments(ScoreTaskActivity.this).length;
                ViewPager vp_pager = (ViewPager) findViewCached(R.id.vp_pager);
                if (length > vp_pager.getCurrentItem()) {
                    ScoreTaskFragment[] fragments = getFragments(ScoreTaskActivity.this);
                    ViewPager vp_pager2 = (ViewPager) findViewCached(R.id.vp_pager);
                    // Also refreshes the list in the currently shown fragment; the index guard
                    // keeps a page position beyond the array from being used.
                    fragments[vp_pager2.getCurrentItem()].refresh(false);
                }
            }
        });
        ((TextView) findViewCached(R.id.tv_score_detail)).setOnClickListener(clickListener);
        ((AppBarLayout) findViewCached(R.id.al_layout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int it) {
                SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
                // Leaves the enabled state alone while a refresh is running, so an active refresh
                // is not interrupted by scrolling.
                if (srl_layout.isRefreshing()) {
                    return;
                }
                boolean z = true;
                // Offset 0 means the app bar is fully expanded: pull-to-refresh is re-enabled
                // there.
                if (it >= 0) {
                    SwipeRefreshLayout srl_layout2 = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
                    if (!srl_layout2.isEnabled()) {
                        findViewCached(R.id.srl_layout).setEnabled(true);
                        return;
                    }
                }
                // Any negative offset (app bar partly or fully collapsed) disables
                // pull-to-refresh, so a downward drag scrolls the app bar back instead of
                // refreshing.
                if (it < 0) {
                    SwipeRefreshLayout srl_layout3 = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
                    if (srl_layout3.isEnabled()) {
                        SwipeRefreshLayout srl_layout4 = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
                        z = false;
                        srl_layout4.setEnabled(z);
                    }
                }
            }
        });
        ((SlidingTabLayout) findViewCached(R.id.tab_layout)).setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                TextView textView = (TextView) findViewCached(R.id.tv_refresh_time);
                if (textView == null) {
                    return;
                }
                ScoreTaskTabInfo taskInfo = ScoreTaskActivity.this.taskInfo;

                List<ScoreTaskTab> taskTab = taskInfo == null ? null : taskInfo.getTask_tab();
                // Shows the selected tab's refresh-time text, or an empty string when there is no
                // tab info, no tab list, no tab or no text.
                ScoreTaskTab scoreTaskTab = taskTab == null ? null : taskTab.get(position);
                String refreshTimeText = scoreTaskTab == null ? null : scoreTaskTab.getRefresh_time_text();
                if (refreshTimeText == null) {
                    refreshTimeText = "";
                }

                textView.setText(refreshTimeText);
            }
        });

        ((ImageView) findViewCached(R.id.tv_task_two_gift)).setOnClickListener(clickListener);
        ((ImageView) findViewCached(R.id.tv_task_three_gift)).setOnClickListener(clickListener);
        ((ImageView) findViewCached(R.id.tv_task_four_gift)).setOnClickListener(clickListener);
    }

    @Override
    public void showScoreTaskError(String msg) {
        // Stops the spinner and shows the error state, whose retry button calls `loadData`.
        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
        if (srl_layout != null) {
            srl_layout.setRefreshing(false);
        }
        ((StateLayout) findViewCached(R.id.state_layout_tab)).showError();
        ToastUtils.showShort(msg);
    }

    /**
     * Renders one tab-info response: first-time setup or an in-place merge, then the red dots, the
     * points line and the three milestone boxes.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void showScoreTaskTab(ScoreTaskTabInfo taskInfo) {
        ((StateLayout) findViewCached(R.id.state_layout_tab)).hideAll();
        // A null response is reported as "数据异常" through the error path, which also stops the
        // spinner.
        if (taskInfo == null) {
            showScoreTaskError("数据异常");
            return;
        }

        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
        if (srl_layout != null) {
            srl_layout.setRefreshing(false);
        }

        ScoreTaskTabInfo scoreTaskTabInfo = this.taskInfo;
        // This branch runs only for the first non-null response; it fixes the number and order of
        // tabs and fragments for the activity's lifetime.
        if (scoreTaskTabInfo == null) {
            this.taskInfo = taskInfo;

            // 创建Fragment
            this.fragments = new ScoreTaskFragment[this.taskInfo.getTask_tab() == null ? 0 : this.taskInfo.getTask_tab().size()];
            // Fragment i is created from tab i with the current `roleType`.
            for (int i = 0; i < this.fragments.length; i++) {
                this.fragments[i] = ScoreTaskFragment.Companion.newInstance(this.taskInfo.getTask_tab().get(i), roleType);
            }

            ViewPager vp_pager = (ViewPager) findViewCached(R.id.vp_pager);
            // Keeps every other page alive, e.g. 4 tabs gives a limit of 3; with one tab or none
            // the value is below 1, and `ViewPager` then uses its minimum of 1.
            vp_pager.setOffscreenPageLimit((this.taskInfo.getTask_tab() == null ? 0 : this.taskInfo.getTask_tab().size()) - 1);
            ViewPager vp_pager2 = (ViewPager) findViewCached(R.id.vp_pager);
            // Behaviour 1 is `FragmentPagerAdapter`'s resume-only-current-fragment mode; the tab
            // info passed here is not kept by the adapter, which reads the activity's fields
            // instead.
            vp_pager2.setAdapter(new TaskPagerAdapter(getSupportFragmentManager(), 1, this, taskInfo));
            SlidingTabLayout tab_layout = (SlidingTabLayout) findViewCached(R.id.tab_layout);
            tab_layout.setViewPager((ViewPager) findViewCached(R.id.vp_pager));
            if (taskInfo.getTask_tab() != null) {
                int position = 0;
                for (Object item : taskInfo.getTask_tab()) {
                    int index = position++;

                    ScoreTaskTab scoreTaskTab = (ScoreTaskTab) item;
                    // Selects the tab whose key equals `paramType` and shows its refresh time; if
                    // no key matches, the pager stays on its first page.
                    if (scoreTaskTab.getKey() == paramType) {
                        SlidingTabLayout tab_layout2 = (SlidingTabLayout) findViewCached(R.id.tab_layout);
                        tab_layout2.setCurrentTab(index);
                        TextView tv_refresh_time = (TextView) findViewCached(R.id.tv_refresh_time);
                        String refreshTimeText = scoreTaskTab.getRefresh_time_text();
                        if (refreshTimeText == null) {
                            refreshTimeText = "";
                        }
                        tv_refresh_time.setText(refreshTimeText);
                    }
                }
            }
        } else {
            // Later responses replace only `process_conf` and, per tab matched by key,
            // `receivable_num` and `refresh_time_text`; tabs that were not in the first response
            // are ignored.
            scoreTaskTabInfo.setProcess_conf(taskInfo.getProcess_conf());
            List<ScoreTaskTab> newTabs = taskInfo.getTask_tab();

            if (newTabs != null) {
                for (ScoreTaskTab newTab : newTabs) {
                    List<ScoreTaskTab> oldTabs = this.taskInfo.getTask_tab();
                    if (oldTabs != null) {
                        ScoreTaskTab scoreTaskTab = null;
                        for (ScoreTaskTab oldTab : oldTabs) {
                            if (oldTab.getKey() == newTab.getKey()) {
                                scoreTaskTab = oldTab;
                                break;
                            }
                        }
                        if (scoreTaskTab != null) {
                            scoreTaskTab.setReceivable_num(newTab.getReceivable_num());
                            scoreTaskTab.setRefresh_time_text(newTab.getRefresh_time_text());
                        }
                    }
                }
            }
        }

        // Runs on both branches over the stored tab list, so dot indices line up with the pages
        // built on first load.
        List<ScoreTaskTab> tabs = this.taskInfo.getTask_tab();
        if (tabs != null) {
            int position = 0;
            for (Object item : tabs) {
                int index = position++;

                ScoreTaskTab scoreTaskTab3 = (ScoreTaskTab) item;
                // A red dot marks any tab with a `receivable_num` above 0.
                if (scoreTaskTab3.getReceivable_num() > 0) {
                    SlidingTabLayout tab_layout4 = (SlidingTabLayout) findViewCached(R.id.tab_layout);
                    tab_layout4.showDot(index);
                } else {
                    SlidingTabLayout tab_layout3 = (SlidingTabLayout) findViewCached(R.id.tab_layout);
                    tab_layout3.hideDot(index);
                }

                // For tabs other than the current one that have something to receive, the
                // fragment's page is set to null.
                if (this.fragments.length > index) {
                    ScoreTaskFragment scoreTaskFragment = this.fragments[index];
                    if (scoreTaskTab3.getReceivable_num() > 0 && scoreTaskFragment.getPage() != null) {
                        SlidingTabLayout tab_layout5 = (SlidingTabLayout) findViewCached(R.id.tab_layout);
                        if (tab_layout5.getCurrentTab() != index) {
                            scoreTaskFragment.setPage(null);
                        }
                    }
                }
            }
        }

        TextView tv_score_my = (TextView) findViewCached(R.id.tv_score_my);
        tv_score_my.setText("我的积分：" + taskInfo.getPoints());
        // Fewer than three entries, a null list or an empty list all reset the three milestones to
        // "0" at 14sp, hide the gift boxes and stop their shake.
        if (taskInfo.getProcess_conf() == null || taskInfo.getProcess_conf().isEmpty() || taskInfo.getProcess_conf().size() < 3) {
            TextView tv_task_two = (TextView) findViewCached(R.id.tv_task_two);
            tv_task_two.setText("0");
            ((TextView) findViewCached(R.id.tv_task_two)).setTextSize(14.0f);

            ImageView tv_task_two_gift = (ImageView) findViewCached(R.id.tv_task_two_gift);
            tv_task_two_gift.setVisibility(View.INVISIBLE);

            // 关闭动画
            ImageView tv_task_two_gift2 = (ImageView) findViewCached(R.id.tv_task_two_gift);
            Animation animation = tv_task_two_gift2.getAnimation();
            if (animation != null) {
                animation.cancel();
            }

            TextView tv_task_three = (TextView) findViewCached(R.id.tv_task_three);
            tv_task_three.setText("0");
            ((TextView) findViewCached(R.id.tv_task_three)).setTextSize(14.0f);

            ImageView tv_task_three_gift = (ImageView) findViewCached(R.id.tv_task_three_gift);
            tv_task_three_gift.setVisibility(View.INVISIBLE);

            // 关闭动画
            ImageView tv_task_three_gift2 = (ImageView) findViewCached(R.id.tv_task_three_gift);
            Animation animation2 = tv_task_three_gift2.getAnimation();
            if (animation2 != null) {
                animation2.cancel();
            }

            TextView tv_task_four = (TextView) findViewCached(R.id.tv_task_four);
            tv_task_four.setText("0");
            ((TextView) findViewCached(R.id.tv_task_four)).setTextSize(14.0f);

            ImageView tv_task_four_gift = (ImageView) findViewCached(R.id.tv_task_four_gift);
            tv_task_four_gift.setVisibility(View.INVISIBLE);

            // 关闭动画
            ImageView tv_task_four_gift2 = (ImageView) findViewCached(R.id.tv_task_four_gift);
            Animation animation3 = tv_task_four_gift2.getAnimation();
            if (animation3 != null) {
                animation3.cancel();
            }
        } else {
            // Entries 0, 1 and 2 feed boxes two, three and four. `receivable` 1 gives 17sp text
            // and a shaking box, 2 shows the open-gift image, and any other value shows the closed
            // box at 14sp.
            ScoreTaskConfig taskConfig = taskInfo.getProcess_conf().get(0);
            TextView tv_task_two2 = (TextView) findViewCached(R.id.tv_task_two);
            tv_task_two2.setText(String.valueOf(taskConfig.getTarget_points()));
            ((TextView) findViewCached(R.id.tv_task_two)).setTextSize(taskConfig.getReceivable() == 1 ? 17 : 14);

            ImageView tv_task_two_gift3 = (ImageView) findViewCached(R.id.tv_task_two_gift);
            tv_task_two_gift3.setVisibility(View.VISIBLE);
            ((ImageView) findViewCached(R.id.tv_task_two_gift)).setImageResource(taskConfig.getReceivable() == 2 ? R.mipmap.ic_score_task_gift_open : R.mipmap.ic_score_task_gift);

            // 关闭动画
            ImageView tv_task_two_gift4 = (ImageView) findViewCached(R.id.tv_task_two_gift);
            // An earlier shake is cancelled before deciding again, so a box that is no longer
            // receivable stops moving after a reload.
            Animation animation4 = tv_task_two_gift4.getAnimation();
            if (animation4 != null) {
                animation4.cancel();
            }

            if (taskConfig.getReceivable() == 1) {
                // 开始动画
                ImageView tv_task_two_gift5 = (ImageView) findViewCached(R.id.tv_task_two_gift);
                startRotateAnimation(tv_task_two_gift5);
            }

            // Same rendering for the second milestone, backed by index 1.
            taskConfig = taskInfo.getProcess_conf().get(1);
            TextView tv_task_three2 = (TextView) findViewCached(R.id.tv_task_three);
            tv_task_three2.setText(String.valueOf(taskConfig.getTarget_points()));
            ((TextView) findViewCached(R.id.tv_task_three)).setTextSize(taskConfig.getReceivable() == 1 ? 17 : 14);

            ImageView tv_task_three_gift3 = (ImageView) findViewCached(R.id.tv_task_three_gift);
            tv_task_three_gift3.setVisibility(View.VISIBLE);
            ((ImageView) findViewCached(R.id.tv_task_three_gift)).setImageResource(taskConfig.getReceivable() == 2 ? R.mipmap.ic_score_task_gift_open : R.mipmap.ic_score_task_gift);

            // 关闭动画
            ImageView tv_task_three_gift4 = (ImageView) findViewCached(R.id.tv_task_three_gift);
            Animation animation5 = tv_task_three_gift4.getAnimation();
            if (animation5 != null) {
                animation5.cancel();
            }

            if (taskConfig.getReceivable() == 1) {
                // 开始动画
                ImageView tv_task_three_gift5 = (ImageView) findViewCached(R.id.tv_task_three_gift);
                startRotateAnimation(tv_task_three_gift5);
            }

            // Same rendering for the third milestone, backed by index 2.
            taskConfig = taskInfo.getProcess_conf().get(2);
            TextView tv_task_four2 = (TextView) findViewCached(R.id.tv_task_four);
            tv_task_four2.setText(String.valueOf(taskConfig.getTarget_points()));
            ((TextView) findViewCached(R.id.tv_task_four)).setTextSize(taskConfig.getReceivable() == 1 ? 17 : 14);

            ImageView tv_task_four_gift3 = (ImageView) findViewCached(R.id.tv_task_four_gift);
            tv_task_four_gift3.setVisibility(View.VISIBLE);
            ((ImageView) findViewCached(R.id.tv_task_four_gift)).setImageResource(taskConfig.getReceivable() == 2 ? R.mipmap.ic_score_task_gift_open : R.mipmap.ic_score_task_gift);

            // 关闭动画
            ImageView tv_task_four_gift4 = (ImageView) findViewCached(R.id.tv_task_four_gift);
            Animation animation6 = tv_task_four_gift4.getAnimation();
            if (animation6 != null) {
                animation6.cancel();
            }

            if (taskConfig.getReceivable() == 1) {
                // 开始动画
                ImageView tv_task_four_gift5 = (ImageView) findViewCached(R.id.tv_task_four_gift);
                startRotateAnimation(tv_task_four_gift5);
            }
        }
    }


    /**
     * Returns the view for `id` from the cache, falling back to `findViewById` on a miss; a view
     * that does not exist yields null each time.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }


    /**
     * Shows the refresh spinner before reloading, so `showScoreTaskTab` or `showScoreTaskError`
     * can stop it.
     */
    public final void startRefresh() {
        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
        if (srl_layout != null) {
            srl_layout.setRefreshing(true);
        }
        loadData();
    }

    public final LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * The message is set only when the dialog is first created; later calls reuse that dialog and
     * keep its first message.
     */
    public final void showLoading(String msg) {
        if (loadingDialog == null) {
            LoadingDialog dialog = new LoadingDialog(this);
            loadingDialog = dialog;
            dialog.setMessage(msg);
        }
        BaseDialog baseDialog = loadingDialog;
        baseDialog.show();
    }
}
