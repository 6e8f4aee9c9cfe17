/*
 * Hosts a two-tab article screen backed by a non-swipeable pager whose pages are
 * ArticleTabFragment instances. pageType and query come from the saved bundle or the launching
 * intent. pageType picks which radio button starts checked, and query is handed to every page
 * fragment. Radio changes drive the pager position, and an IntValueHolder event on the main thread
 * can switch tabs from elsewhere. The activity is registered on the default EventBus in initParams
 * and unregistered in onDestroy. The action bar buttons close the screen or open the collect and
 * search screens.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.event.IntValueHolder;
import com.garvolor.esapp.mvp.model.bean.LiveDefinition;
import com.garvolor.esapp.mvp.ui.fragment.ArticleTabFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.NoScrollViewPager;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ArticleTabActivity extends CommonActivity {
    private HashMap viewCache;
    /**
     * Id of the tab to open first. It is 2 unless param_type says otherwise.
     */
    private int pageType = 2;
    /**
     * Search key read from param_key. It is passed to each page fragment when that fragment is
     * created.
     */
    private String query = "";
    /**
     * Tab order is fixed: id 1 at position 0 and id 2 at position 1. This order matches the
     * enterprise and platform radio buttons used below.
     */
    private List<LiveDefinition> tabs = CollectionsKt.listOf(new LiveDefinition[]{new LiveDefinition(1, "企业文库"), new LiveDefinition(2, "平台推荐")});
    private final ArticleTabActivity.TabClickListener tabClickListener = new ArticleTabActivity.TabClickListener();

    public static final String getQuery(ArticleTabActivity paramArticleTabActivity) {
        return paramArticleTabActivity.query;
    }

    public static final List getTabs(ArticleTabActivity paramArticleTabActivity) {
        return paramArticleTabActivity.tabs;
    }

    /**
     * Missing keys give type 2 and an empty key. With a null bundle, both fields keep their
     * initial values.
     */
    private final void readArguments(Bundle paramBundle) {
        if (paramBundle != null) {
            this.pageType = paramBundle.getInt("param_type", 2);
            String key = paramBundle.getString("param_key", "");
            this.query = key;
        }

    }

    private final void setupViewPager() {
        NoScrollViewPager pager = (NoScrollViewPager) this.findCachedView(R.id.vp_pager);
        // getItem builds a fresh ArticleTabFragment from the tab's id and the current query
        // whenever the adapter needs that page. Titles and the page count come from the same tabs
        // list.
        pager.setAdapter(new FragmentStatePagerAdapter(this.getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                int id = ((LiveDefinition) ArticleTabActivity.this.tabs.get(position)).getId();
                return ArticleTabFragment.Companion.newInstance(id, ArticleTabActivity.this.query);
            }

            @Override
            public int getCount() {
                return ArticleTabActivity.getTabs(ArticleTabActivity.this).size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return ((LiveDefinition) ArticleTabActivity.this.tabs.get(position)).getName();
            }
        });
        // Check the radio button of the tab matching the requested type
        int index = 0;

        // A match at index 0 checks the enterprise button, and a match at index 1 or beyond checks
        // the platform button. With the default pageType 2 the match is at index 1, so
        // rb_article_platform is checked. A pageType matching no tab leaves the group unchanged.
        for (Iterator<LiveDefinition> iterator = this.tabs.iterator(); iterator.hasNext(); ++index) {
            LiveDefinition tab = iterator.next();
            if (tab.getId() == this.pageType) {
                ((RadioGroup) this.findCachedView(R.id.rg_article_tab)).check(index >= 1 ? R.id.rb_article_platform : R.id.rb_article_enterprise);
            }
        }

    }

    @Override
    protected void initData() {
        this.setupViewPager();
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        ((ImageButton) this.findCachedView(R.id.ib_left)).setOnClickListener(this.tabClickListener);
        ((ImageButton) this.findCachedView(R.id.ib_right)).setOnClickListener(this.tabClickListener);
        ((ImageButton) this.findCachedView(R.id.ib_right2)).setOnClickListener(this.tabClickListener);
        ((RadioGroup) this.findCachedView(R.id.rg_article_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                int position;
                // Only the two known buttons move the pager; any other checked id returns early.
                switch (checkedId) {
                    case R.id.rb_article_enterprise:
                        position = 0;
                        break;
                    case R.id.rb_article_platform:
                        position = 1;
                        break;
                    default:
                        return;
                }

                NoScrollViewPager pager = (NoScrollViewPager) ArticleTabActivity.this.findCachedView(R.id.vp_pager);
                pager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void initParams(Bundle paramBundle) {
        // Registration here is undone in onDestroy, so onEventArticleTabSwitch receives events
        // only during this activity's lifetime.
        EventBus.getDefault().register(this);
        if (paramBundle == null) {
            Intent intent = this.getIntent();
            paramBundle = intent.getExtras();
        }

        this.readArguments(paramBundle);
    }

    @Override
    protected void initContentView(Bundle paramBundle) {
        this.setContentView(R.layout.activity_article_tab);
    }

    public View findCachedView(int paramInt) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        Object view = this.viewCache.get(paramInt);
        if (view == null) {
            view = this.findViewById(paramInt);
            this.viewCache.put(paramInt, view);
        }

        return (View) view;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Switches tabs by checking a radio button, which moves the pager through the checked-change
     * listener. A value above 1 selects the platform tab, so 2 selects it, while 1 or 0 selects
     * the enterprise tab.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventArticleTabSwitch(IntValueHolder event) {
        ((RadioGroup) this.findCachedView(R.id.rg_article_tab)).check(event.getValue() > 1 ? R.id.rb_article_platform : R.id.rb_article_enterprise);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Debounced handler for the three action bar buttons. ib_left finishes the activity, ib_right
     * opens ArticleCollectTabActivity, and ib_right2 opens ArticleSearchActivity, each started by
     * class with no extras added here. Any other view or a null view is ignored.
     */
    private final class TabClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            Integer id;
            if (v != null) {
                id = v.getId();
            } else {
                id = null;
            }

            if (id == null || id.intValue() != R.id.ib_left) {
                Class target;
                if (id == null || id.intValue() != R.id.ib_right) {
                    if (id == null || id.intValue() != R.id.ib_right2) {
                        return;
                    }

                    target = ArticleSearchActivity.class;
                } else {
                    target = ArticleCollectTabActivity.class;
                }

                ActivityUtils.startActivity(target);
            } else {
                ArticleTabActivity.this.finish();
            }

        }
    }
}
