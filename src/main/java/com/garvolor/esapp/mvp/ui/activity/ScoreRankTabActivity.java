/*
 * Shows a ranking screen whose tabs come from the presenter. loadData requests them for kpiType,
 * and showScoreRankTab builds one ScoreRankFragment per tab, but only on the first non-null
 * response. tabType selects the tab list (rank_type when it is 0, stats_type otherwise) and the
 * order of each fragment's arguments, while tabKey picks the tab that opens first. rankInfo holds
 * the latest response; later responses, such as the one requested in onRestart, only refresh the
 * pending-audit badge and the recruit id that the bottom buttons read. When kpiType is 1, a bottom
 * group with two promotion buttons is shown.
 */
package com.garvolor.esapp.mvp.ui.activity;

import com.blankj.utilcode.util.ActivityUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ScoreRankTabPresenterContract;
import com.garvolor.esapp.contract.ScoreRankTabView;
import com.garvolor.esapp.presenter.ScoreRankTabPresenter;
import com.garvolor.esapp.mvp.model.bean.PromoWaitAudit;
import com.garvolor.esapp.mvp.model.bean.ScoreRankTabInfo;
import com.garvolor.esapp.mvp.model.bean.ScoreRankType;
import com.garvolor.esapp.mvp.ui.fragment.ScoreRankFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.List;

/**
 * 积分排行榜（tab_layout）
 */
public final class ScoreRankTabActivity extends BaseActivity<ScoreRankTabPresenterContract> implements ScoreRankTabView {

    /**
     * This field and the next three are set from the launch bundle by readArguments and start at
     * 0.
     */
    private int kpiType;
    private int rankType;
    private int tabKey;
    private int tabType;
    /**
     * Null until the first non-null response; that decides whether showScoreRankTab builds tabs
     * and whether onRestart refetches.
     */
    private ScoreRankTabInfo rankInfo;
    /**
     * Built in setupTabs, one fragment per tab in tab order, and indexed by position in the pager
     * adapter.
     */
    private ScoreRankFragment[] fragments;
    private HashMap viewCache;
    /**
     * Back finishes the activity. The apply-list button opens the check list with the applicant's
     * recruit_id as param_id, and that id stays null when rankInfo or its applicant is missing.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            Integer valueOf = v != null ? Integer.valueOf(v.getId()) : null;
            if (valueOf == null || valueOf.intValue() != R.id.ib_left) {
                String str = null;
                Class cls = PromoPublishDetailActivity.class;
                if (valueOf != null && valueOf.intValue() == R.id.tv_apply_list) {
                    Pair[] pairArr = new Pair[1];
                    ScoreRankTabInfo rankInfo = ScoreRankTabActivity.this.rankInfo;
                    if (rankInfo != null) {
                        PromoWaitAudit applicant = rankInfo.getApplicant();
                        if (applicant != null) {
                            str = applicant.getRecruit_id();
                        }
                    }
                    pairArr[0] = TuplesKt.to("param_id", str);
                    ActivityUtils.startActivity(BundleKt.bundleOf(pairArr), PromoRecruitCheckListActivity.class);
                    return;
                } else if (valueOf != null && valueOf.intValue() == R.id.tv_promo_envoy) {
                    ScoreRankTabInfo rankInfo2 = ScoreRankTabActivity.this.rankInfo;
                    PromoWaitAudit applicant2;
                    String recruit_id = (rankInfo2 == null || (applicant2 = rankInfo2.getApplicant()) == null) ? null : applicant2.getRecruit_id();
                    if (recruit_id == null || StringsKt.isBlank(recruit_id)) {
                        ActivityUtils.startActivity(PromoPublishActivity.class);
                        return;
                    }
                    ScoreRankTabInfo rankInfo3 = ScoreRankTabActivity.this.rankInfo;
                    PromoWaitAudit applicant3;
                    String recruit_id2 = (rankInfo3 == null || (applicant3 = rankInfo3.getApplicant()) == null) ? null : applicant3.getRecruit_id();
                    if ("0".equals(recruit_id2)) {
                        ActivityUtils.startActivity(PromoPublishActivity.class);
                        return;
                    }
                    Pair[] pairArr2 = new Pair[1];
                    ScoreRankTabInfo rankInfo4 = ScoreRankTabActivity.this.rankInfo;
                    PromoWaitAudit applicant4;
                    String recruit_id3 = (rankInfo4 == null || (applicant4 = rankInfo4.getApplicant()) == null) ? null : applicant4.getRecruit_id();
                    pairArr2[0] = TuplesKt.to("param_id", recruit_id3);
                    ActivityUtils.startActivity(BundleKt.bundleOf(pairArr2), cls);
                    return;
                } else {
                    return;
                }
            }
            ScoreRankTabActivity.this.finish();
        }
    };

    /**
     * A null bundle leaves all four fields at their current values.
     */
    private final void readArguments(Bundle args) {
        if (args != null) {
            this.tabType = args.getInt("tab_type", 0);
            this.rankType = args.getInt("type", 0);
            this.kpiType = args.getInt("kpi_type", 0);
            this.tabKey = args.getInt("tab_key", 0);
        }
    }

    private final void setupTabs(final List<ScoreRankType> tabs) {
        int size = tabs.size();
        ScoreRankFragment[] scoreRankFragmentArr = new ScoreRankFragment[size];
        for (int index = 0; index < size; index++) {
            // With tabType 0, the tab key is the second argument, followed by rankType and
            // kpiType; otherwise rankType comes second, the tab key third and 0 last.
            scoreRankFragmentArr[index] = this.tabType == 0 ? ScoreRankFragment.Companion.newInstance(this.tabType, tabs.get(index).getKey(), this.rankType, this.kpiType) : ScoreRankFragment.Companion.newInstance(this.tabType, this.rankType, tabs.get(index).getKey(), 0);
        }
        this.fragments = scoreRankFragmentArr;
        // Up to four tabs share the width equally; five or more are sized individually with a tab
        // padding of 15.
        if (tabs.size() > 4) {
            int tabLayout = R.id.tab_layout;
            SlidingTabLayout tab_layout = (SlidingTabLayout) findCachedViewById(tabLayout);
            tab_layout.setTabSpaceEqual(false);
            SlidingTabLayout tab_layout2 = (SlidingTabLayout) findCachedViewById(tabLayout);
            tab_layout2.setTabPadding(15.0f);
        } else {
            SlidingTabLayout tab_layout3 = (SlidingTabLayout) findCachedViewById(R.id.tab_layout);
            tab_layout3.setTabSpaceEqual(true);
        }
        int vpPager = R.id.vp_pager;
        ViewPager vp_pager = (ViewPager) findCachedViewById(vpPager);
        vp_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                return ScoreRankTabActivity.this.fragments[position];
            }

            @Override
            public int getCount() {
                // Equals fragments.length, since both come from tabs.
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).getName();
            }
        });
        ((SlidingTabLayout) findCachedViewById(R.id.tab_layout)).setViewPager((ViewPager) findCachedViewById(vpPager));
        // Selects the tab whose key equals tabKey. If several match, the last one wins; if none
        // match, the strip keeps its default tab.
        int position = 0;
        for (ScoreRankType type : tabs) {
            int next = position + 1;
            if (type.getKey() == this.tabKey) {
                SlidingTabLayout tab_layout4 = (SlidingTabLayout) findCachedViewById(R.id.tab_layout);
                tab_layout4.setCurrentTab(position);
            }
            position = next;
        }
    }

    @Override
    public void showScoreRankTab(ScoreRankTabInfo data) {
        List<ScoreRankType> stats_type;
        int audit_num;
        ((StateLayout) findCachedViewById(R.id.state_layout_tab)).hideAll();
        ScoreRankTabInfo scoreRankTabInfo = this.rankInfo;
        if (data == null) {
            // rankInfo keeps its previous value, so a retry can still build the tabs.
            showScoreRankTabError("数据异常");
            return;
        }
        this.rankInfo = data;
        // Tabs and the adapter are built only when no earlier response exists, so a refresh keeps
        // the current fragments and the selected tab.
        if (scoreRankTabInfo == null) {
            if (data == null) {
                showScoreRankTabError("数据异常");
            } else {
                // A missing list becomes empty, which builds zero fragments and an empty pager.
                if (this.tabType == 0) {
                    List<ScoreRankType> rank_type = data != null ? data.getRank_type() : null;
                    if (rank_type == null) {
                        rank_type = CollectionsKt.emptyList();
                    }
                    stats_type = rank_type;
                } else {
                    stats_type = data.getStats_type();
                    if (stats_type == null) {
                        stats_type = CollectionsKt.emptyList();
                    }
                }
                setupTabs(stats_type);
            }
        }
        // Badge rules: 5 pending audits show "5" and 150 show "99+", while 0, a negative count or
        // no applicant hides the badge (visibility 0 is VISIBLE, 8 is GONE).
        TextView tv_message_num = (TextView) findCachedViewById(R.id.tv_message_num);
        if (tv_message_num != null) {
            PromoWaitAudit applicant;
            if (data != null && (applicant = data.getApplicant()) != null) {
                audit_num = applicant.getAudit_num();
            } else {
                audit_num = 0;
            }
            boolean showExact = true;
            if (audit_num > 0) {
                tv_message_num.setVisibility(0);
                if (audit_num > 99) {
                    showExact = false;
                }
                if (showExact) {
                    tv_message_num.setText(String.valueOf(audit_num));
                } else {
                    tv_message_num.setText("99+");
                }
            } else {
                tv_message_num.setVisibility(8);
            }
        }
    }

    @Override
    protected void loadData() {
        ((StateLayout) findCachedViewById(R.id.state_layout_tab)).showLoading();
        // The retry button calls this method again, so a failed load can be repeated.
        ScoreRankTabPresenterContract presenter = getPresenter();
        if (presenter != null) {
            presenter.getScoreRankTabs(this.kpiType);
        }
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initView() {
        ((CommonActionBar) findCachedViewById(R.id.cab_actionbar)).setLeftBtn(this.clickListener);
        CommonActionBar cab_actionbar = (CommonActionBar) findCachedViewById(R.id.cab_actionbar);
        // The title depends on tabType, and kpiType 1 overrides it below.
        cab_actionbar.setTitle(this.tabType == 0 ? "积分排行" : "排名详情");
        ((StateLayout) findCachedViewById(R.id.state_layout_tab)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ScoreRankTabActivity.this.loadData();
            }
        });
        ((TextView) findCachedViewById(R.id.tv_apply_list)).setOnClickListener(this.clickListener);
        ((TextView) findCachedViewById(R.id.tv_promo_envoy)).setOnClickListener(this.clickListener);
        // Only kpiType 1 reveals the bottom group holding the two buttons wired above.
        if (this.kpiType == 1) {
            CommonActionBar cab_actionbar2 = (CommonActionBar) findCachedViewById(R.id.cab_actionbar);
            cab_actionbar2.setTitle("推广团队贡献值");
            Group g_bottom = (Group) findCachedViewById(R.id.g_bottom);
            g_bottom.setVisibility(0);
        }
    }

    @Override
    protected void initParams(Bundle extras) {
        // When no bundle is passed, the launching intent's extras are read instead.
        if (extras == null) {
            Intent intent = getIntent();
            extras = intent.getExtras();
        }
        readArguments(extras);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_score_rank);
    }

    /**
     * Memoizes findViewById by boxed id; a null result is stored, but it is looked up again on the
     * next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    protected ScoreRankTabPresenterContract createPresenter() {
        return new ScoreRankTabPresenter(this);
    }

    @Override
    public void showScoreRankTabError(String msg) {
        ((StateLayout) findCachedViewById(R.id.state_layout_tab)).showError();
        // Leaves the error state showing, from which retry calls loadData, and shows msg as a
        // short toast.
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches only after a first load succeeded; since rankInfo is set, the response skips
        // building tabs and updates only the badge and rankInfo.
        if (this.rankInfo != null) {
            ScoreRankTabPresenterContract presenter = getPresenter();
            if (presenter != null) {
                presenter.getScoreRankTabs(this.kpiType);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the keys that readArguments reads, except tab_key.
        outState.putInt("tab_type", this.tabType);
        outState.putInt("type", this.rankType);
        outState.putInt("kpi_type", this.kpiType);
    }
}
