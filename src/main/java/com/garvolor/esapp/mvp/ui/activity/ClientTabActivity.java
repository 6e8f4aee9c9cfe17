/*
 * Hosts a three-tab client screen scoped to one industry. loadData asks the presenter for the
 * industry list. showIndustryList then chooses the current industry: first the one saved in the
 * application, matched by id; otherwise the first listed; otherwise a default with id "1". It then
 * sets the title and switch buttons and builds the ViewPager. Each page fragment receives the
 * industry current at its creation. A later switch through IndustryListActivity comes back in
 * onActivityResult, which saves the new industry and posts it on EventBus. listType picks the
 * starting tab and is kept across recreation.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.TabPresenter;
import com.garvolor.esapp.contract.TabView;
import com.garvolor.esapp.event.IndustryHolder;
import com.garvolor.esapp.presenter.IndustryPresenter;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.fragment.ClientListFragment;
import com.garvolor.esapp.mvp.ui.fragment.ClientPublishListFragment;
import com.garvolor.esapp.mvp.ui.fragment.IndustryFollowTabFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.TuplesKt;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * 默认行业id: 1
 */
public final class ClientTabActivity extends BaseActivity<TabPresenter> implements TabView {

    // index of the tab shown first
    private int listType;
    /**
     * Null until showIndustryList runs. Pages and action-bar navigation read it through
     * currentIndustryOf.
     */
    private Industry currentIndustry;

    /**
     * Shared by the action-bar buttons. The left button closes the screen, and the right button
     * opens company input with the current industry under "param_key". The right2 button opens the
     * industry picker with request code 1001, which onActivityResult matches.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            Integer id = v != null ? v.getId() : null;
            if (id == null || id.intValue() != R.id.ib_left) {
                if (id == null || id.intValue() != R.id.ib_right) {
                    if (id != null && id.intValue() == R.id.ib_right2) {
                        // the chosen industry comes back in onActivityResult
                        ActivityUtils.startActivityForResult(BundleKt.bundleOf(TuplesKt.to("param_item",
                                currentIndustryOf(ClientTabActivity.this))), ClientTabActivity.this,
                                IndustryListActivity.class, 1001);
                    }
                } else {
                    ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_key",
                            currentIndustryOf(ClientTabActivity.this))), ClientInputCompanyActivity.class);
                }
            } else finish();
        }
    };

    /**
     * A null bundle leaves listType at 0, the first tab.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) listType = bundle.getInt("param_type", 0);
    }
    /**
     * Runs on every successful industry load and installs a new adapter each time.
     */
    private void setupViewPager() {
        ViewPager vp_pager = (ViewPager) this.findViewCached(R.id.vp_pager);
        // Behaviour value 1 is FragmentPagerAdapter's resume-only-current-fragment mode.
        vp_pager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0, 1 and 2 map to the client list, follow-up and public-pool
                // fragments. Each is given the industry current at creation time.
                return (position != 0
                        ? (position != 1
                        ? (position != 2
                        ? new Fragment()
                        : ClientPublishListFragment.Companion.newInstance(currentIndustryOf(ClientTabActivity.this)))
                        : IndustryFollowTabFragment.Companion.newInstance(currentIndustryOf(ClientTabActivity.this)))
                        : ClientListFragment.Companion.newInstance(currentIndustryOf(ClientTabActivity.this)));
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return (position != 0
                        ? (position != 1
                        ? (position != 2
                        ? ""
                        : "公海") : "跟进") : "客户");
            }
        });
        ((SlidingTabLayout) this.findViewCached(R.id.tab_layout)).setViewPager((ViewPager) this.findViewCached(R.id.vp_pager));
        // Values above 2 fall back to the first tab. For example, listType 2 opens the third tab,
        // while 5 opens the first.
        if (listType != 0) {
            ViewPager pager = (ViewPager) this.findViewCached(R.id.vp_pager);
            int index = listType > 2 ? 0 : listType;
            pager.setCurrentItem(index);
        }

    }

    /**
     * Sets the title to the industry name, or to the default title when there is no industry or
     * its id is "1". Only when toggle is true are the switch buttons updated. With more than one
     * industry, right2 gets the switch icon and left2 is set INVISIBLE (4), so it keeps its space.
     * Otherwise both are GONE (8). For example, 3 industries show the icon, while 1 hides both
     * buttons.
     */
    private void updateTitleBar(List<Industry> list, boolean toggle) {
        CommonActionBar actionBar = (CommonActionBar) this.findViewCached(R.id.cab_actionbar);
        String title;
        if (this.currentIndustry != null) {
            Industry industry = this.currentIndustry;
            title = !Intrinsics.areEqual(industry.getIndustry_id(), "1")
                    ? String.valueOf(currentIndustry.getName()) : "客户管理";
        } else title = "客户管理";

        actionBar.setTitle(title);
        if (toggle) {
            int leftVisibility;
            boolean listEmpty = list == null || list.isEmpty();
            if (!listEmpty && list.size() > 1) {
                actionBar.setRight2BtnIcon(R.mipmap.ic_industry_switch, clickListener);
                actionBar.setLeft2BtnIcon(R.mipmap.ic_industry_switch, clickListener);
                leftVisibility = 4;
            } else {
                leftVisibility = 8;
                actionBar.setRight2Visibility(8);
            }
            actionBar.setLeft2Visibility(leftVisibility);
        }
    }

    public static final Industry currentIndustryOf(ClientTabActivity clientTabActivity) {
        return clientTabActivity.currentIndustry;
    }

    @Override
    protected void loadData() {
        ((StateLayout) this.findViewCached(R.id.state_layout)).showLoading();
        TabPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadIndustries();
        }
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2F)
                .keyboardEnable(true, 51)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initListener() {
        CommonActionBar actionBar = (CommonActionBar) this.findViewCached(R.id.cab_actionbar);
        // Left and right buttons share clickListener, which tells them apart by view id.
        actionBar.setLeftBtn(clickListener);
        actionBar.setRightBtn(clickListener);
        ((StateLayout) this.findViewCached(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                loadData();
            }
        });
    }

    @Override
    protected void initParams(Bundle bundle) {
        // A saved bundle takes priority, so the listType written in onSaveInstanceState is read
        // back on recreation.
        Bundle args;
        if (bundle == null) {
            Intent intent = this.getIntent();
            args = intent.getExtras();
        } else args = bundle;
        readArguments(args);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_client_tab);
    }

    private HashMap viewCache;

    /**
     * Returns the cached view for an id, calling findViewById on a miss. Null results are looked
     * up again on the next call.
     */
    public View findViewCached(int viewId) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);

        }
        return view;
    }

    @Override
    protected TabPresenter createPresenter() {
        return new IndustryPresenter(this);
    }

    /**
     * Shows the error state, whose retry button reloads the industries.
     */
    @Override
    public void showIndustryError(boolean show, String msg) {
        ((StateLayout) this.findViewCached(R.id.state_layout)).showError();
        ToastUtils.showShort(msg);
    }


    /**
     * Picks the industry whose id equals the saved one. For example, saved "5" with listed ids "3"
     * and "5" picks "5", while saved "7" picks the first entry, "3". An empty or missing list
     * falls back to a default industry with id "1".
     */
    @Override
    public void showIndustryList(boolean show, BaseListBean<Industry> data) {
        Industry savedIndustry = EasyApplication.Companion.getInstance().getIndustry();

        Industry curIndustry = null;
        if (data != null) {
            List<Industry> industries = data.getList();
            if (industries != null) {
                for (Industry industry : industries) {
                    if (Intrinsics.areEqual(industry.getIndustry_id(), savedIndustry != null ? savedIndustry.getIndustry_id() : null)) {
                        curIndustry = industry;
                        break;
                    }
                }
            }
        }

        this.currentIndustry = curIndustry;
        if (curIndustry == null) {
            List<Industry> loaded = data != null ? data.getList() : null;
            boolean isEmpty = loaded == null || loaded.isEmpty();
            this.currentIndustry = !isEmpty ? data.getList().get(0) : new Industry(false, "1", "默认", Industry.TYPE_TEMPLATE_DEFAULT);
        }

        List<Industry> list = data != null ? data.getList() : null;
        // The list is passed so the switch buttons appear only when there is more than one
        // industry to choose from.
        this.updateTitleBar(list, true);
        this.setupViewPager();
        ((StateLayout) this.findViewCached(R.id.state_layout)).hideAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; any result carrying data under request code 1001 is
        // handled.
        if (requestCode == 1001 && data != null) {
            Industry newIndustry = (Industry) data.getParcelableExtra("param_item");
            // Choosing the industry that is already current does nothing, so no event is posted.
            if (!Intrinsics.areEqual(this.currentIndustry != null ? currentIndustry.getIndustry_id() : null, newIndustry != null ? newIndustry.getIndustry_id() : null)) {
                this.currentIndustry = (newIndustry);
                if (newIndustry != null) {
                    // Pages created earlier still hold the industry they were built with, so the
                    // change is broadcast as an IndustryHolder event.
                    EventBus.getDefault().post(new IndustryHolder(this.currentIndustry));
                    this.updateTitleBar(null, false);
                    // Saved so the next showIndustryList call matches and selects this industry.
                    EasyApplication.Companion.getInstance().saveIndustry(newIndustry);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that readArguments reads, so initParams restores the tab
        // after the activity is recreated.
        outState.putInt("param_type", this.listType);
    }

}
