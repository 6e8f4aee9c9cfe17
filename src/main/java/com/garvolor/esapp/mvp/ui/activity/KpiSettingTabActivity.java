/*
 * Runs a KPI settings screen with two tabs: a pager whose pages come from the definitions list,
 * and a radio group that switches between them. The definitions list supplies the adapter's page
 * count, its titles and, by id, the fragment for each position. The launch argument param_type
 * (default 1) picks the starting tab by checking the radio button at that definition's position.
 * The check listener maps the two radio buttons to pager positions 0 and 1. The back button closes
 * the activity through a debounced listener.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.LiveDefinition;
import com.garvolor.esapp.mvp.ui.fragment.BranchKpiSettingFragment;
import com.garvolor.esapp.mvp.ui.fragment.CompanyKpiSettingFragment;
import com.garvolor.esapp.mvp.ui.widget.NoScrollViewPager;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class KpiSettingTabActivity extends CommonActivity {
    private HashMap _$_findViewCache;
    /**
     * Ids 1 and 2 are what getItem switches on and what pageType is compared with; list order
     * fixes each tab's pager position.
     */
    private List<LiveDefinition> definitions = CollectionsKt.mutableListOf(new LiveDefinition[]{new LiveDefinition(1, "部门目标"), new LiveDefinition(2, "公式目标")});
    private final DebouncedClickListener backClickListener;
    /**
     * Starts at 1 from the constructor, so the first tab is targeted unless the arguments carry
     * another param_type.
     */
    private int pageType;

    /**
     * Static accessor that lets the anonymous adapter below read the definitions list.
     */
    public static final List access$getDefinitions$p(KpiSettingTabActivity $this) {
        return $this.definitions;
    }

    /**
     * With null arguments nothing is read and pageType keeps its default of 1.
     */
    private final void readArguments(Bundle args) {
        if (args != null) {
            this.pageType = args.getInt("param_type", 1);
            args.getString("param_key", "");
        }
    }

    private final void setupViewPager() {
        ViewPager vp_pager = (NoScrollViewPager) this._$_findCachedViewById(R.id.vp_pager);
        // The behavior value 1 asks FragmentPagerAdapter to resume only the current fragment;
        // off-screen pages are held at a lower lifecycle state.
        vp_pager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                // Fragments are chosen by definition id, not position, so reordering the list
                // reorders the tabs; an id other than 1 or 2 yields an empty Fragment.
                switch (((LiveDefinition) KpiSettingTabActivity.access$getDefinitions$p(KpiSettingTabActivity.this).get(position)).getId()) {
                    case 1:
                        // The first three arguments take their default values
                        fragment = BranchKpiSettingFragment.Companion.newInstance(0L, 0, null, true);
                        break;
                    case 2:
                        // Both arguments take their default values
                        fragment = CompanyKpiSettingFragment.Companion.newInstance(0L, null);
                        break;
                    default:
                        fragment = new Fragment();
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return KpiSettingTabActivity.access$getDefinitions$p(KpiSettingTabActivity.this).size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return ((LiveDefinition) KpiSettingTabActivity.access$getDefinitions$p(KpiSettingTabActivity.this).get(position)).getName();
            }
        });
        // Finds the definition whose id equals pageType and checks the radio button for its
        // position; for example, pageType 2 sits at index 1 and checks rb_article_platform, while
        // a pageType matching no id checks nothing.
        int index = 0;
        Iterator<LiveDefinition> iterator = this.definitions.iterator();

        while (iterator.hasNext()) {
            LiveDefinition definition = iterator.next();
            if (definition.getId() == this.pageType) {
                RadioGroup rg_article_tab = (RadioGroup) this._$_findCachedViewById(R.id.rg_article_tab);
                // With only two radio buttons, any index of 1 or more maps to the second one.
                rg_article_tab.check(index >= 1 ?
                        R.id.rb_article_platform :
                        R.id.rb_article_enterprise);
            }
            index++;
        }

    }

    @Override
    protected void initData() {
        this.setupViewPager();
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(-1)
                .statusBarDarkFont(true, 0.2F)
                .keyboardEnable(true, 51)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initListener() {
        ((ImageButton) this._$_findCachedViewById(R.id.ib_left)).setOnClickListener(this.backClickListener);
        ((RadioGroup) this._$_findCachedViewById(R.id.rg_article_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // Enterprise maps to page 0 and platform to page 1, matching the order of the
                // definitions list; any other id leaves the pager where it is.
                switch (checkedId) {
                    case R.id.rb_article_enterprise:
                        ViewPager vp_pager = (NoScrollViewPager) KpiSettingTabActivity.this._$_findCachedViewById(R.id.vp_pager);
                        vp_pager.setCurrentItem(0);
                        break;
                    case R.id.rb_article_platform:
                        ViewPager vp_pager1 = (NoScrollViewPager) KpiSettingTabActivity.this._$_findCachedViewById(R.id.vp_pager);
                        vp_pager1.setCurrentItem(1);
                }

            }
        });
    }

    @Override
    protected void initParams(Bundle args) {
        // With no arguments passed in, the launching intent's extras are used instead.
        if (args == null) {
            Intent intent = this.getIntent();
            args = intent.getExtras();
        }

        this.readArguments(args);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_kpi_settting_tab);
    }

    /**
     * Looks a view up once and keeps it in a lazily created map by id; a null lookup is stored but
     * retried on the next call because get returns null.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the default page type and builds the back-button listener, which finishes only when the
     * clicked view is ib_left.
     */
    public KpiSettingTabActivity() {
        this.pageType = 1;
        this.backClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A null view gives a null id, so a click with no view is ignored.
                Integer id = v != null ? v.getId() : null;
                if (id != null && id == R.id.ib_left) {
                    KpiSettingTabActivity.this.finish();
                }

            }
        };
    }
}
