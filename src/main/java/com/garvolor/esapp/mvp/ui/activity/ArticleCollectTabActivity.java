/*
 * Shows a back button and a tab strip over a ViewPager with two fixed article categories, ids -1
 * and -2, where each page is an ArticleListFragment built for its category. initData builds the
 * category list and hands it to setupViewPager, which sets the pager adapter and then binds the
 * SlidingTabLayout to that pager. initListener wires the back button through a debounced listener.
 * Every view is fetched through findCachedView, so lookups only return views once setContentView
 * has run.
 */
package com.garvolor.esapp.mvp.ui.activity;

import kotlin.collections.CollectionsKt;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.PosterCollectTabPresenter;
import com.garvolor.esapp.contract.PosterCollectTabView;
import com.garvolor.esapp.presenter.SimplePresenter;
import com.garvolor.esapp.mvp.model.bean.ArticleCategory;
import com.garvolor.esapp.mvp.ui.fragment.ArticleListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;

public final class ArticleCollectTabActivity extends BaseActivity<PosterCollectTabPresenter> implements PosterCollectTabView {
    /**
     * Raw map from Integer view id to View, created lazily on the first lookup.
     */
    private HashMap viewCache;

    // Looks up a view by id once and caches it for later calls
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // get with an int autoboxes to Integer, matching the keys put below. A null result is
        // stored too, but get then returns null again, so the next call searches the view tree
        // once more.
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    private final DebouncedClickListener backListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // A null view gives a null id, so the id check below is skipped instead of throwing.
            Integer id = v != null ? v.getId() : null;
            if (id != null && id == R.id.ib_left) {
                finish();
            }
        }
    };

    private final void setupViewPager(List<ArticleCategory> list) {
        // Behavior flag 1 lets only the current page's fragment reach the resumed state; this
        // adapter may destroy off-screen fragments and keep only their saved state.
        FragmentStatePagerAdapter adapterViewPager = new FragmentStatePagerAdapter(getSupportFragmentManager(), 1) {

            @Override
            public Fragment getItem(int position) {
                // Builds a new fragment for the position with a first argument of 0 and that
                // position's category; getCount, getItem and getPageTitle all index the same
                // captured list, so positions run from 0 to size minus 1.
                return ArticleListFragment.factory.newInstance(0, list.get(position));
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return list.get(position).getName();
            }
        };
        ViewPager vp_pager = (ViewPager) findCachedView(R.id.vp_pager);
        // The adapter is set first, then the tab layout is bound to the same pager, whose tab
        // titles come from getPageTitle.
        vp_pager.setAdapter(adapterViewPager);
        ((SlidingTabLayout) findCachedView(R.id.tab_layout)).setViewPager((ViewPager) findCachedView(R.id.vp_pager));
    }


    private void parseArguments(Bundle bundle) {
    }

    @Override
    protected void initData() {
        // Two categories with ids -1 and -2 give two tabs, promotions first and collections
        // second, and both use the same fragment type.
        setupViewPager(CollectionsKt.listOf(new ArticleCategory[]{new ArticleCategory("-1", "我的推广"), new ArticleCategory("-2", "我的收藏")}));
    }

    @Override
    protected void initStatusBar() {
        // As an ARGB int, -1 is opaque white; it is paired with dark status bar text so the text
        // stays visible.
        ImmersionBar.with(this)
                .statusBarColorInt(-1)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, 51)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initListener() {
        ((ImageButton) findCachedView(R.id.ib_left)).setOnClickListener(this.backListener);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // On a first launch there is no saved state, so the launching intent's extras are used
        // instead. getExtras may return null, and that null is passed on.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            savedInstanceState = intent.getExtras();
        }
        parseArguments(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_article_collect_tab);
    }

    @Override
    protected PosterCollectTabPresenter createPresenter() {
        // SimplePresenter is returned as the PosterCollectTabPresenter type that the base activity
        // expects.
        return new SimplePresenter(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
