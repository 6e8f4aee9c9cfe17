/*
 * Shows the user's score above a pager of three exchange-history lists with a tab strip,
 * pull-to-refresh and a link to the score shop. initParams reads the starting tab and the score
 * from the launching intent. initView wires the action bar, refresh, tabs and pager and jumps to
 * that tab, and loadData writes the score. tabIndex is shared state: it is set from the intent,
 * updated on each tab selection and reapplied when onNewIntent brings a new tab_index.
 */
package com.garvolor.esapp.mvp.ui.activity;

import com.blankj.utilcode.util.ActivityUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.fragment.ScoreExchangeHistoryFragment;
import com.garvolor.esapp.mvp.ui.widget.CompatMoveSwipeRefreshLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.tablayout.OnTabSelectListener;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.List;

/**
 * 兑换记录
 */
public final class ScoreExchangeHistoryActivity extends CommonActivity {

    private int score;
    /**
     * Kept in step with the tab strip so that onNewIntent can fall back to it.
     */
    private int tabIndex;
    private HashMap viewCache;
    private List<ScoreExchangeHistoryFragment> fragments;
    /**
     * Shared by the back button and the exchange link; clicks on any other view id do nothing.
     */
    private final DebouncedClickListener clickListener;

    public ScoreExchangeHistoryActivity() {
        List<ScoreExchangeHistoryFragment> listOf;
        // The three fragments live as long as the activity, and each index matches both the type
        // given to newInstance and the title in getPageTitle, so position 1 is type 1, titled 收入.
        listOf = CollectionsKt.listOf(new ScoreExchangeHistoryFragment[]{ScoreExchangeHistoryFragment.Companion.newInstance(0), ScoreExchangeHistoryFragment.Companion.newInstance(1), ScoreExchangeHistoryFragment.Companion.newInstance(2)});
        this.fragments = listOf;
        this.clickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Integer valueOf = v != null ? Integer.valueOf(v.getId()) : null;
                if (valueOf != null && valueOf.intValue() == R.id.ib_left) {
                    ScoreExchangeHistoryActivity.this.finish();
                } else if (valueOf != null && valueOf.intValue() == R.id.tv_score_exchange) {
                    ActivityUtils.startActivity(ScoreShopActivity.class);
                }
            }
        };
    }

    @Override
    protected void loadData() {
        SpanTextView tv_score = (SpanTextView) findCachedViewById(R.id.tv_score);
        // For a score of 120 the text becomes "%120%\n我的积分", with the number between % markers on
        // the first line.
        tv_score.setSpanText("%" + this.score + "%\n我的积分");
    }

    @Override
    protected void initStatusBar() {
        // The status bar is transparent and content is not fitted below it, which is why
        // initContentView pads the action bar.
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(false).keyboardEnable(true, 51).init();
    }

    @Override
    protected void initView() {
        ((CommonActionBar) findCachedViewById(R.id.cab_actionbar)).setLeftBtn(this.clickListener);
        int srlLayout = R.id.srl_layout;
        ((CompatMoveSwipeRefreshLayout) findCachedViewById(srlLayout)).setColorSchemeResources(R.color.color_main);
        ((CompatMoveSwipeRefreshLayout) findCachedViewById(srlLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Reloads page 1 of the fragment the pager is showing; if the current item is not
                // a valid index into fragments, nothing loads and the spinner is stopped here
                // instead.
                int size = ScoreExchangeHistoryActivity.this.fragments.size();
                ViewPager pager = (ViewPager) ScoreExchangeHistoryActivity.this.findCachedViewById(R.id.vp_pager);
                if (size > pager.getCurrentItem()) {
                    List<ScoreExchangeHistoryFragment> list = ScoreExchangeHistoryActivity.this.fragments;
                    ViewPager currentPager = (ViewPager) ScoreExchangeHistoryActivity.this.findCachedViewById(R.id.vp_pager);
                    list.get(currentPager.getCurrentItem()).loadPage(1);
                } else {
                    SwipeRefreshLayout layout = (CompatMoveSwipeRefreshLayout) ScoreExchangeHistoryActivity.this.findCachedViewById(R.id.srl_layout);
                    if (layout != null) {
                        layout.setRefreshing(false);
                    }
                }
            }
        });
        ((TextView) findCachedViewById(R.id.tv_score_exchange)).setOnClickListener(this.clickListener);
        ((SlidingTabLayout) findCachedViewById(R.id.tab_layout)).setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Recording the selection lets a later intent without tab_index keep the current
                // tab.
                ScoreExchangeHistoryActivity.this.tabIndex = position;
            }
        });
        int vpPager = R.id.vp_pager;
        ViewPager vp_pager = (ViewPager) findCachedViewById(vpPager);
        // Behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only the
        // visible page is resumed.
        vp_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                List list;
                list = ScoreExchangeHistoryActivity.this.fragments;
                return (Fragment) list.get(position);
            }

            @Override
            public int getCount() {
                List list;
                list = ScoreExchangeHistoryActivity.this.fragments;
                return list.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Positions 0, 1 and 2 map to 明细, 收入 and 支出; any other position gets an empty
                // title.
                return position != 0 ? position != 1 ? position != 2 ? "" : "支出" : "收入" : "明细";
            }
        });
        ((SlidingTabLayout) findCachedViewById(R.id.tab_layout)).setViewPager((ViewPager) findCachedViewById(vpPager));
        SlidingTabLayout tab_layout = (SlidingTabLayout) findCachedViewById(R.id.tab_layout);
        // Selected after setViewPager, since the strip switches pages through the attached pager.
        tab_layout.setCurrentTab(this.tabIndex);
    }

    @Override
    protected void initParams(Bundle extras) {
        // Both values come from getIntent() rather than the extras argument and default to 0.
        this.tabIndex = getIntent().getIntExtra("tab_index", 0);
        this.score = getIntent().getIntExtra("score", 0);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_score_exchange_history);
        CommonActionBar cab_actionbar = (CommonActionBar) findCachedViewById(R.id.cab_actionbar);
        // Top padding equal to the status bar height keeps the action bar clear of the transparent
        // status bar.
        cab_actionbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
    }

    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The id is boxed to an Integer key. A null result from findViewById is stored, but it is
        // not treated as a hit, so a missing view is looked up again on every call.
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(i, findViewById);
        return findViewById;
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // A null intent, or one without tab_index, keeps the current tab.
        this.tabIndex = newIntent != null ? newIntent.getIntExtra("tab_index", this.tabIndex) : this.tabIndex;
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findCachedViewById(R.id.tab_layout);
        if (slidingTabLayout != null) {
            slidingTabLayout.setCurrentTab(this.tabIndex);
        }
    }
}
