/*
 * Shows a two-tab pager, linked to a SlidingTabLayout, with a back button. One tab shows
 * PosterMineListFragment and the other shows MyCollectFragment. initData builds the tab list from
 * fixed ids and names. setupTabs turns each entry into its fragment and page title. Views are
 * looked up once through getCachedView and reused.
 */
package com.garvolor.esapp.mvp.ui.activity;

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
import com.garvolor.esapp.mvp.ui.fragment.MyCollectFragment;
import com.garvolor.esapp.mvp.ui.fragment.PosterMineListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;

import kotlin.collections.CollectionsKt;
import java.util.HashMap;
import java.util.List;

public final class PosterCollectTabActivity extends BaseActivity<PosterCollectTabPresenter> implements PosterCollectTabView {

    private HashMap cachedViewMap;
    /**
     * Finishes only for a click on the ib_left view. Clicks from any other view, or with a null
     * view, are ignored.
     */
    private final DebouncedClickListener backListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            Integer id = v == null ? null : v.getId();
            if (id != null && id == R.id.ib_left) finish();
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_article_collect_tab);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Saved state is preferred over the intent extras. readArguments reads no values from
        // either bundle.
        Bundle param = savedInstanceState;
        if (param == null) param = getIntent().getExtras();
        readArguments(param);
    }

    private void readArguments(Bundle arguments) {
    }


    @Override
    protected void initListener() {
        ((ImageButton) getCachedView(R.id.ib_left)).setOnClickListener(backListener);
    }

    @Override
    protected void initStatusBar() {
        // -1 as a color int is opaque white, so dark status bar text is requested on top of it.
        ImmersionBar.with(this).statusBarColorInt(-1)
                .statusBarDarkFont(true, 0.2f).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initData() {
        // The ids -1 and -2 are the keys that getItem switches on. A new tab needs a matching case
        // there, or its page is a blank Fragment.
        setupTabs(CollectionsKt.listOf(
                new ArticleCategory("-1", "我的推广"),
                new ArticleCategory("-2", "我的收藏")
        ));
    }

    private void setupTabs(List<ArticleCategory> tabs) {
        ((ViewPager) getCachedView(R.id.vp_pager)).setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                // An id that is null or not listed gives a blank Fragment, so the pager never
                // receives a null page.
                String categoryId = tabs.get(position).getArticle_category_id();
                if (categoryId == null) {
                    return new Fragment();
                }
                switch (categoryId) {
                    case "-1":
                        return new PosterMineListFragment();
                    case "-2":
                        return new MyCollectFragment();
                    default:
                        return new Fragment();
                }
            }

            @Override
            public int getCount() {
                // Page count and page titles read the same list as getItem, so tabs and pages stay
                // in the same order.
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).getName();
            }

        });
        ((SlidingTabLayout) getCachedView(R.id.tab_layout)).setViewPager((ViewPager) getCachedView(R.id.vp_pager));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Finds each id with findViewById once and caches the view. A null lookup is stored as null
     * and retried on the next call.
     */
    public View getCachedView(int resId) {
        if (cachedViewMap == null) cachedViewMap = new HashMap();
        View view = (View) cachedViewMap.get(resId);
        if (view == null) {
            view = findViewById(resId);
            cachedViewMap.put(resId, view);
        }
        return view;
    }

    @Override
    protected PosterCollectTabPresenter createPresenter() {
        return new SimplePresenter(this);
    }
}
