/*
 * Shows two tabs, a clue list and a call record list, under a sliding tab strip once the industry
 * list has loaded. loadData asks IndustryPresenter2 for industries. showIndustries picks the
 * selected industry, sets the picker button's visibility and only then builds the pager, so the
 * tab fragments are created with that industry. The toolbar opens the dialing input screen or the
 * industry picker; the picker's result returns through onActivityResult, which posts the new
 * industry on EventBus and saves it in EasyApplication. paramType picks the starting tab, and
 * paramId goes to the clue fragment.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.DialingTabPresenter;
import com.garvolor.esapp.contract.DialingTabView;
import com.garvolor.esapp.presenter.IndustryPresenter2;
import com.garvolor.esapp.event.IndustryHolder;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.model.bean.LiveDefinition;
import com.garvolor.esapp.mvp.ui.fragment.DialingClueFragment;
import com.garvolor.esapp.mvp.ui.fragment.DialingRecordFragment2;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.garvolor.esapp.utils.analytics.Analytics;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class DialingTabActivity extends BaseActivity<DialingTabPresenter> implements DialingTabView {
    /**
     * Never null, because readArguments falls back to an empty string.
     */
    private String paramId = "";
    /**
     * Id of the tab to open first; the default 1 matches the first entry of liveDefinitions.
     */
    private int paramType = 1;
    /**
     * Null until showIndustries runs. It is shared by the tab fragments at creation, the toolbar
     * actions and onActivityResult.
     */
    private Industry selectedIndustry;
    private HashMap viewCache;
    /**
     * Ordered tab list: its size is the page count, its names are the titles, and its ids are
     * matched against paramType.
     */
    private List<LiveDefinition> liveDefinitions = CollectionsKt.mutableListOf(new LiveDefinition[]{new LiveDefinition(1, "线索列表"), new LiveDefinition(2, "通话记录")});

    private final void readArguments(Bundle bundle) {
        if (bundle != null) {
            this.paramType = bundle.getInt("param_type", 1);
            // A getString call with a default returns the default when the key is missing or
            // mapped to null.
            String string = bundle.getString("param_id", "");
            Intrinsics.checkNotNullExpressionValue(string, "getString(AppConfig.PARAM_ID, \"\")");
            this.paramId = string;
        }
    }

    private final void setupViewPager() {
        ViewPager viewPager = (ViewPager) findCachedView(R.id.vp_pager);
        Intrinsics.checkNotNullExpressionValue(viewPager, "vp_pager");
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
        // resumed.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int i) {
                // Position 0 is the clue list, built with paramId and the industry, and position 1
                // is the call records, built with the industry; any other position gets an empty
                // Fragment. The industry is read when a fragment is created, not when the field
                // changes later.
                if (i == 0) {
                    return DialingClueFragment.Companion.newInstance(DialingTabActivity.this.paramId, DialingTabActivity.this.selectedIndustry);
                }
                if (i != 1) {
                    return new Fragment();
                }
                return DialingRecordFragment2.Companion.newInstance(DialingTabActivity.this.selectedIndustry);
            }

            @Override
            public int getCount() {
                return DialingTabActivity.this.liveDefinitions.size();
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return DialingTabActivity.this.liveDefinitions.get(i).getName();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        ((SlidingTabLayout) findCachedView(R.id.tab_layout_tab)).setViewPager((ViewPager) findCachedView(R.id.vp_pager));
        // open the tab whose id matches the requested type
        int i = 0;
        // The list has ids 1 and 2 at positions 0 and 1, so paramType 2 opens the second tab, and
        // an id with no match leaves the pager at position 0. The loop does not stop at a match,
        // so the last matching entry would win. The negative-index check throws only if the
        // counter overflows.
        for (Object next : this.liveDefinitions) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            } else if (((LiveDefinition) next).getId() == this.paramType) {
                ViewPager viewPager2 = (ViewPager) findCachedView(R.id.vp_pager);
                Intrinsics.checkNotNullExpressionValue(viewPager2, "vp_pager");
                viewPager2.setCurrentItem(i);
            }
            i = i2;
        }
    }

    @Override
    protected void loadData() {
        ((StateLayout) findCachedView(R.id.state_layout)).showLoading();
        // The presenter answers with showIndustries or showError; retry from the error view runs
        // this method again.
        DialingTabPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadIndustryList();
        }
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        ((ImageButton) findCachedView(R.id.ib_left)).setOnClickListener(this.toolbarClickListener);
        ((ImageButton) findCachedView(R.id.ib_right)).setOnClickListener(this.toolbarClickListener);
        ((ImageButton) findCachedView(R.id.ib_right2)).setOnClickListener(this.toolbarClickListener);
        ((StateLayout) findCachedView(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DialingTabActivity.this.loadData();
            }
        });
    }

    @Override
    protected void initParams(Bundle bundle) {
        if (bundle == null) {
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            bundle = intent.getExtras();
        }
        readArguments(bundle);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView((int) R.layout.activity_dialing_tab);
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    protected DialingTabPresenter createPresenter() {
        return new IndustryPresenter2(this);
    }

    /**
     * One debounced listener serves all three toolbar buttons and branches on the clicked view's
     * id; a null view or any other id does nothing.
     */
    private final DebouncedClickListener toolbarClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            Integer integer;
            if (view != null) {
                integer = view.getId();
            } else {
                integer = null;
            }
            // back button, dialing input button and industry picker button
            if (integer == null || integer.intValue() != R.id.ib_left) {
                if (integer == null || integer.intValue() != R.id.ib_right) {
                    if (integer != null && integer.intValue() == R.id.ib_right2) {
                        // onActivityResult checks for this same request code 1001; the current
                        // industry goes along under param_item.
                        ActivityUtils.startActivityForResult(BundleKt.bundleOf(TuplesKt.to("param_item",
                                DialingTabActivity.this.selectedIndustry)), DialingTabActivity.this,
                                IndustryListActivity.class, 1001);
                    }
                } else {
                    // mask 2 leaves the second argument at its default
                    Analytics.tracker.trackEvent("002001");
                    // The dialing input screen receives the current industry under param_key,
                    // which is null if industries have not loaded yet.
                    ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_key",
                            DialingTabActivity.this.selectedIndustry)), DialingInputActivity.class);
                }
            } else {
                DialingTabActivity.this.finish();
            }
        }
    };

    @Override
    public void showError(boolean z, String str) {
        // Shows the error view with its retry and the message as a toast; the pager and the
        // selected industry are not touched.
        Intrinsics.checkNotNullParameter(str, "msg");
        ((StateLayout) findCachedView(R.id.state_layout)).showError();
        ToastUtils.showShort(str);
    }

    @Override
    public void showIndustries(boolean z, BaseListBean<Industry> baseListBean) {
        List<Industry> industries;
        // The industry saved in EasyApplication is the preferred choice; the selection is cleared
        // first so each load picks again.
        Industry current = EasyApplication.Companion.getInstance().getIndustry();
        this.selectedIndustry = null;
        if (baseListBean == null || (industries = baseListBean.getList()) == null) {
            industries = new ArrayList<>();
        }
        Iterator<Industry> it = industries.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Industry next = it.next();
            // Matches by industry_id with a null-safe comparison; with no saved industry it
            // compares against null. Example: list ids 3 and 5 with saved id 5 select the second
            // entry.
            if (Intrinsics.areEqual(next.getIndustry_id(), current != null ? current.getIndustry_id() : null)) {
                this.selectedIndustry = next;
                break;
            }
        }
        // Example: saved id 9 with list ids 3 and 5 selects the entry with id 3; an empty or
        // missing list yields a new Industry with id 1.
        if (this.selectedIndustry == null) {
            boolean listEmpty = baseListBean == null || baseListBean.getList() == null || baseListBean.getList().isEmpty();
            // falls back to the first industry, or to a default one when there is none
            this.selectedIndustry = !listEmpty ? baseListBean.getList().get(0) : new Industry(false, "1", "默认", Industry.TYPE_TEMPLATE_DEFAULT);
        }
        ImageButton imageButton = (ImageButton) findCachedView(R.id.ib_right2);
        Intrinsics.checkNotNullExpressionValue(imageButton, "ib_right2");
        boolean noIndustries = baseListBean == null || baseListBean.getList() == null || baseListBean.getList().isEmpty();
        // the industry picker is only shown when there is more than one industry
        imageButton.setVisibility(noIndustries ? 4 : baseListBean.getList().size() > 1 ? 0 : 4);
        // Built only after selectedIndustry is set, because the fragments take the industry when
        // they are created; each call here installs a new pager adapter.
        setupViewPager();
        ((StateLayout) findCachedView(R.id.state_layout)).hideAll();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Only this request code and non-null data are checked. The field changes only when the
        // returned id differs from the current one, and a missing extra while an industry is
        // selected sets the field to null and posts nothing.
        if (i == 1001 && intent != null) {
            Industry industry = (Industry) intent.getParcelableExtra("param_item");
            Industry industry2 = this.selectedIndustry;
            if (!Intrinsics.areEqual(industry2 != null ? industry2.getIndustry_id() : null, industry != null ? industry.getIndustry_id() : null)) {
                this.selectedIndustry = industry;
                if (this.selectedIndustry != null) {
                    // The pager is not rebuilt here. The change is posted on the default EventBus
                    // and saved, so the next showIndustries prefers it.
                    EventBus.getDefault().post(new IndustryHolder(this.selectedIndustry));
                    EasyApplication.Companion.getInstance().saveIndustry(industry);
                }
            }
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        super.onSaveInstanceState(bundle);
        // Same keys that readArguments reads, so the starting tab and id survive recreation; the
        // selected industry is not saved here.
        bundle.putInt("param_type", this.paramType);
        bundle.putString("param_id", this.paramId);
    }
}
