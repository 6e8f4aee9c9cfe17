/*
 * Shows a KPI ranking screen with two tabs in a pager that does not swipe, switched by a radio
 * group. loadData asks the presenter for KPI categories. showKpiCategoryList then builds a
 * ClientTagResult of category, year and month options, seeds filterData with the default selection
 * and only then creates the pager, so both list fragments start from those defaults. The
 * right-hand button opens a side filter popup that shares filterData. Confirming it reads the
 * chosen category, year and month and passes them to whichever list fragments exist. The starting
 * tab comes from the restored state bundle or the intent extras.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.KpiCategoryView;
import com.garvolor.esapp.contract.KpiRankTabPresenter;
import com.garvolor.esapp.presenter.KpiCategoryPresenter;
import com.garvolor.esapp.mvp.model.bean.ClientLevel;
import com.garvolor.esapp.mvp.model.bean.ClientTagItem;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult;
import com.garvolor.esapp.mvp.model.bean.ClientUnionTag;
import com.garvolor.esapp.mvp.model.bean.ClientUserTag;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.garvolor.esapp.mvp.model.bean.LiveDefinition;
import com.garvolor.esapp.mvp.ui.dialog.ClientTagFilterPopWindow;
import com.garvolor.esapp.mvp.ui.fragment.BranchKpiListFragment;
import com.garvolor.esapp.mvp.ui.fragment.EmployeeKpiListFragment;
import com.garvolor.esapp.mvp.ui.widget.NoScrollViewPager;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.alsabex.base.view.activity.BaseActivity;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing KpiCategoryView gives the presenter showKpiCategoryList and showKpiCategoryError as
 * the two outcomes of a category request.
 */
public final class KpiRankTabActivity extends BaseActivity<KpiRankTabPresenter> implements KpiCategoryView {

    /**
     * Lazily created by findCachedView and keyed by view id, so repeated lookups of the same id
     * skip findViewById.
     */
    private HashMap viewCache;
    /**
     * Holds the definition id of the tab to open first. It defaults to 1, which is the first
     * definition.
     */
    private int rankType = 1;
    /**
     * The order of this list is the pager order: getItem, getCount, getPageTitle and the
     * radio-button loop in setupViewPager all index into it.
     */
    private List<LiveDefinition> definitions = CollectionsKt.mutableListOf(
        new LiveDefinition(1, "个人排名"),
        new LiveDefinition(2, "部门排名")
    );
    /**
     * Stays null until a non-null category list arrives. While it is null, the filter button
     * requests categories instead of opening the popup.
     */
    private ClientTagResult tagResult;
    /**
     * After the first open this refers to the same object as filterPopWindow, and a non-null value
     * sends later taps to the reopen branch.
     */
    private BasePopupView rightPopup;
    private ClientTagFilterPopWindow filterPopWindow;
    /**
     * Assigned by the pager adapter in getItem and instantiateItem, and null until the pager has
     * produced that page.
     */
    private EmployeeKpiListFragment personalFragment;
    private BranchKpiListFragment deptFragment;
    /**
     * Passed to the popup when it is first built, so the defaults seeded here and the popup's
     * saved selections share one map. Insertion order is kept.
     */
    private final Map<String, List<ClientUnionTag>> filterData = new LinkedHashMap();
    /**
     * rankCategory, rankYear, rankMonth and categoryName are the defaults set by
     * showKpiCategoryList and read by getItem when the fragments are created.
     */
    private int rankCategory;
    private int rankYear;
    private int rankMonth;
    private String categoryName = "";

    /**
     * One debounced listener serves the back button, the state layout's retry button and the
     * filter button, branching on the clicked view's id. A null view matches no branch and the
     * click is ignored.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            Integer id = view != null ? Integer.valueOf(view.getId()) : null;
            if (id != null && id.intValue() == R.id.ib_left) {
                KpiRankTabActivity.this.finish();
            } else if (id != null && id.intValue() == R.id.btn_retry) {
                KpiRankTabActivity.this.loadData();
            } else if (id != null && id.intValue() == R.id.ib_right) {
                KpiRankTabActivity activity;
                // Filter options are built from the category list, so load it first
                if (KpiRankTabActivity.this.tagResult == null) {
                    // With no presenter the tap does nothing. With one, only the request is sent
                    // and the popup does not open on this tap, so the filter needs another tap
                    // once tagResult is set.
                    KpiRankTabPresenter presenter = KpiRankTabActivity.this.getPresenter();
                    if (presenter != null) {
                        presenter.listKpiCategories();
                        return;
                    }
                    return;
                }
                BasePopupView popupView = KpiRankTabActivity.this.rightPopup;
                // The popup is built only on the first open. rightPopup then stays non-null, so
                // every later tap takes the refresh branch below.
                if (popupView == null) {
                    activity = KpiRankTabActivity.this;
                    // The arguments are the option data from tagResult, the confirm listener, the
                    // value 4 and the activity's own filterData map.
                    activity.filterPopWindow = new ClientTagFilterPopWindow(
                        KpiRankTabActivity.this,
                        KpiRankTabActivity.this.tagResult,
                        new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View view2) {
                                ClientTagFilterPopWindow window;
                                // This local shadows the field of the same name. It is resolved
                                // once here and reused for both fragments.
                                ClientUnionTag rankCategory = null;
                                window = KpiRankTabActivity.this.filterPopWindow;
                                if (window != null) {
                                    window.saveFilterData();
                                }
                                // Year and month stay 0 when their list is missing, has no tag
                                // with state 1, or holds an id that is not a number.
                                int year = 0;
                                int month = 0;
                                ClientTagFilterPopWindow window2 = KpiRankTabActivity.this.filterPopWindow;

                                if (window2 != null) {
                                    Map<String, List<ClientUnionTag>> filterData2 = window2.getFilterData();

                                    if (filterData2 != null) {
                                        List<ClientUnionTag> list = filterData2.get("rank_category");
                                        if (list != null) {
                                            Iterator<ClientUnionTag> it = list.iterator();

                                            // Takes the first tag whose state is 1 and ignores any
                                            // later selected tags. An empty list, or one with
                                            // nothing selected, leaves rankCategory null.
                                            while (true) {
                                                if (it.hasNext()) {
                                                    ClientUnionTag next = it.next();
                                                    if (next.getState() == 1) {
                                                        rankCategory = next;
                                                        break;
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                EmployeeKpiListFragment fragmentPersonalKpi = KpiRankTabActivity.this.personalFragment;
                                if (fragmentPersonalKpi != null) {
                                    ClientTagFilterPopWindow filterPopWindow = KpiRankTabActivity.this.filterPopWindow;

                                    if (filterPopWindow != null) {
                                        Map<String, List<ClientUnionTag>> rankYearFilterList = filterPopWindow.getFilterData();

                                        if (rankYearFilterList != null) {
                                            List<ClientUnionTag> list = rankYearFilterList.get("rank_year");
                                            if (list != null) {
                                                Iterator<ClientUnionTag> it = list.iterator();
                                                ClientUnionTag clientUnionTag = null;

                                                while (true) {
                                                    if (it.hasNext()) {
                                                        ClientUnionTag next = it.next();
                                                        if (next.getState() == 1) {
                                                            clientUnionTag = next;
                                                            break;
                                                        }
                                                    } else {
                                                        break;
                                                    }
                                                }

                                                if (clientUnionTag != null) {
                                                    String _unionTagID1 = clientUnionTag.getUnionTagID();
                                                    if (_unionTagID1 != null) {
                                                        // toIntOrNull returns null instead of throwing, so
                                                        // an id of "7" gives year 7 while an id of "x"
                                                        // leaves year at 0.
                                                        Integer unionTagID1 = StringsKt.toIntOrNull(_unionTagID1);
                                                        if (unionTagID1 != null) {
                                                            year = unionTagID1.intValue();
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }

                                    window = KpiRankTabActivity.this.filterPopWindow;
                                    Map<String, List<ClientUnionTag>> monthFilterList = null;
                                    if (window != null) {
                                        monthFilterList = window.getFilterData();
                                    }

                                    if (monthFilterList != null) {
                                        List<ClientUnionTag> list = monthFilterList.get("rank_month");
                                        if (list != null) {
                                            Iterator<ClientUnionTag> it = list.iterator();
                                            ClientUnionTag clientUnionTag = null;

                                            while (true) {
                                                if (it.hasNext()) {
                                                    ClientUnionTag next = it.next();
                                                    if (next.getState() == 1) {
                                                        clientUnionTag = next;
                                                        break;
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                            if (clientUnionTag != null) {
                                                String _unionTagID1 = clientUnionTag.getUnionTagID();
                                                if (_unionTagID1 != null) {
                                                    // Same parsing as the year: a selected month tag
                                                    // with id "3" sets month to 3.
                                                    Integer unionTagID1 = StringsKt.toIntOrNull(_unionTagID1);
                                                    if (unionTagID1 != null) {
                                                        month = unionTagID1.intValue();
                                                    }
                                                }
                                            }
                                        }

                                    }

                                    // With no selected category the fragment receives id 0 and an
                                    // empty name, not the activity's default rankCategory and
                                    // categoryName.
                                    int unionTagID = 0;
                                    if (rankCategory != null) {
                                        String _unionTagID = rankCategory.getUnionTagID();
                                        if (_unionTagID != null) {
                                            Integer unionTagID3 = StringsKt.toIntOrNull(_unionTagID);
                                            if (unionTagID3 != null) {
                                                unionTagID = unionTagID3.intValue();
                                            }
                                        }

                                    }

                                    String selectedName = rankCategory != null ? rankCategory.getName() : null;
                                    if (selectedName == null) {
                                        selectedName = "";
                                    }
                                    // Reached only when the personal fragment reference is
                                    // non-null, which happens once the adapter has created or
                                    // re-attached it.
                                    fragmentPersonalKpi.setFilter(year, month, unionTagID, selectedName);
                                }

                                BranchKpiListFragment deptFragment = KpiRankTabActivity.this.deptFragment;

                                // The department branch repeats the same lookups on its own and
                                // arrives at identical values. Here unionTagID5 is the year,
                                // unionTagID2 the month and unionTagID4 the category id.
                                if (deptFragment != null) {
                                    window = KpiRankTabActivity.this.filterPopWindow;
                                    Map<String, List<ClientUnionTag>> rankYearFilterList2 = window != null ? window.getFilterData() : null;

                                    int unionTagID2 = 0;

                                    int unionTagID5 = 0;

                                    if (rankYearFilterList2 != null) {
                                        List<ClientUnionTag> list = rankYearFilterList2.get("rank_year");
                                        if (list != null) {
                                            Iterator<ClientUnionTag> it = list.iterator();
                                            ClientUnionTag clientUnionTag = null;
                                            while (true) {
                                                if (!it.hasNext()) break;
                                                ClientUnionTag next = it.next();
                                                if (next.getState() == 1) {
                                                    clientUnionTag = next;
                                                    break;
                                                }
                                            }
                                            if (clientUnionTag != null) {
                                                String _unionTagID2 = clientUnionTag.getUnionTagID();
                                                if (_unionTagID2 != null) {
                                                    Integer intValue = StringsKt.toIntOrNull(_unionTagID2);
                                                    if (intValue != null) {
                                                        unionTagID5 = intValue.intValue();
                                                    }
                                                }
                                            }
                                        }
                                    }


                                    ClientTagFilterPopWindow filterPopWindow = KpiRankTabActivity.this.filterPopWindow;
                                    Map<String, List<ClientUnionTag>> rankYearFilterList3 = null;

                                    if (filterPopWindow != null) {
                                        rankYearFilterList3 = filterPopWindow.getFilterData();
                                    }

                                    if (rankYearFilterList3 != null) {
                                        List<ClientUnionTag> list = rankYearFilterList3.get("rank_month");
                                        if (list != null) {
                                            Iterator<ClientUnionTag> it = list.iterator();
                                            ClientUnionTag clientUnionTag = null;

                                            while (true) {
                                                if (it.hasNext()) {
                                                    ClientUnionTag next = it.next();
                                                    if (next.getState() == 1) {
                                                        clientUnionTag = next;
                                                        break;
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                            if (clientUnionTag != null) {
                                                String _unionTagID3 = clientUnionTag.getUnionTagID();
                                                if (_unionTagID3 != null) {
                                                    Integer intValue2 = StringsKt.toIntOrNull(_unionTagID3);
                                                    if (intValue2 != null) {
                                                        unionTagID2 = intValue2.intValue();
                                                    }
                                                }
                                            }

                                        }

                                    }

                                    int unionTagID4 = 0;
                                    if (rankCategory != null) {
                                        String _unionTagID1 = rankCategory.getUnionTagID();
                                        if (_unionTagID1 != null) {
                                            Integer unionTagID1 = StringsKt.toIntOrNull(_unionTagID1);
                                            if (unionTagID1 != null) {
                                                unionTagID4 = unionTagID1.intValue();
                                            }
                                        }

                                    }

                                    String selectedName = "";
                                    if (rankCategory != null) {
                                        String name = rankCategory.getName();
                                        if (name != null) {
                                            selectedName = name;
                                        }
                                    }
                                    // The argument order matches the personal call: year, month,
                                    // category id, then category name.
                                    deptFragment.setFilter(unionTagID5, unionTagID2, unionTagID4, selectedName);
                                }
                            }
                        },
                        4,
                        KpiRankTabActivity.this.filterData
                    );
                    // The popup is anchored to the right edge with a status-bar shadow. asCustom
                    // hands the builder's options to the popup before show displays it.
                    XPopup.Builder builder = new XPopup.Builder(KpiRankTabActivity.this);
                    builder.popupPosition(PopupPosition.Right);
                    builder.hasStatusBarShadow(true);
                    ClientTagFilterPopWindow popup = KpiRankTabActivity.this.filterPopWindow;
                    builder.asCustom(popup);
                    popup.show();
                    // Storing the popup here is what routes every later tap to the reopen branch.
                    activity.rightPopup = popup;
                } else if (popupView != null) {
                    // Reopening reuses the same popup and refreshes it with the current tagResult,
                    // which a later category load may have replaced.
                    ClientTagFilterPopWindow window = KpiRankTabActivity.this.filterPopWindow;
                    if (window != null) {
                        window.refreshData(KpiRankTabActivity.this.tagResult);
                    }
                    BasePopupView basePopupView = KpiRankTabActivity.this.rightPopup;
                    basePopupView.show();
                }
            }
        }
    };

    /**
     * These static accessors read or write the given activity's private fields directly and return
     * the live objects rather than copies.
     */
    public static final BranchKpiListFragment getDeptFragment(KpiRankTabActivity $this) {
        return $this.deptFragment;
    }

    /**
     * Returns the same map that is handed to the popup, so changes made through it show up in both
     * places.
     */
    public static final Map getFilterDataMap(KpiRankTabActivity $this) {
        return $this.filterData;
    }

    public static final EmployeeKpiListFragment getPersonalFragment(KpiRankTabActivity $this) {
        return $this.personalFragment;
    }

    public static final String getCategoryName(KpiRankTabActivity $this) {
        return $this.categoryName;
    }

    public static final int getRankCategory(KpiRankTabActivity $this) {
        return $this.rankCategory;
    }

    public static final int getRankMonth(KpiRankTabActivity $this) {
        return $this.rankMonth;
    }

    public static final int getRankYear(KpiRankTabActivity $this) {
        return $this.rankYear;
    }

    /**
     * Delegates to the instance getPresenter, so it returns null whenever the activity has no
     * presenter.
     */
    public static final KpiRankTabPresenter getPresenter(KpiRankTabActivity $this) {
        return $this.getPresenter();
    }

    public static final List getDefinitions(KpiRankTabActivity $this) {
        return $this.definitions;
    }

    public static final ClientTagResult getTagResult(KpiRankTabActivity $this) {
        return $this.tagResult;
    }

    public static final BasePopupView getRightPopup(KpiRankTabActivity $this) {
        return $this.rightPopup;
    }

    public static final ClientTagFilterPopWindow getFilterPopWindow(KpiRankTabActivity $this) {
        return $this.filterPopWindow;
    }

    public static final void setDeptFragment(KpiRankTabActivity $this, BranchKpiListFragment branchKpiListFragment) {
        $this.deptFragment = branchKpiListFragment;
    }

    public static final void setPersonalFragment(KpiRankTabActivity $this, EmployeeKpiListFragment employeeKpiListFragment) {
        $this.personalFragment = employeeKpiListFragment;
    }

    public static final void setRightPopup(KpiRankTabActivity $this, BasePopupView basePopupView) {
        $this.rightPopup = basePopupView;
    }

    public static final void setFilterPopWindow(KpiRankTabActivity $this, ClientTagFilterPopWindow clientTagFilterPopWindow) {
        $this.filterPopWindow = clientTagFilterPopWindow;
    }

    /**
     * A null bundle leaves rankType at its field default. A bundle without param_type gives 1
     * through the getInt fallback.
     */
    private final void readArguments(Bundle bundle) {
        if (bundle != null) {
            this.rankType = bundle.getInt("param_type", 1);
            String key = bundle.getString("param_key", "");
        }
    }

    /**
     * Must run after the rank fields are set, because getItem reads rankYear, rankMonth,
     * rankCategory and categoryName when each fragment is created.
     */
    private final void setupViewPager() {
        NoScrollViewPager noScrollViewPager = (NoScrollViewPager) findCachedView(R.id.vp_pager);
        // The behaviour flag 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so
        // only the page on screen reaches the resumed state.
        noScrollViewPager.setAdapter(new FragmentPagerAdapter(KpiRankTabActivity.this.getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int i) {
                Fragment newInstance;
                // Position indexes definitions: id 1 builds an EmployeeKpiListFragment, id 2 a
                // BranchKpiListFragment, and any other id an empty Fragment.
                int id = KpiRankTabActivity.this.definitions.get(i).getId();

                if (id != 1) {
                    if (id != 2) {
                        newInstance = new Fragment();
                    } else {
                        // The department fragment is built from the same four defaults as the
                        // personal one, and its reference is kept for the filter confirm.
                        newInstance = BranchKpiListFragment.Companion.newInstance(
                            KpiRankTabActivity.this.rankYear, KpiRankTabActivity.this.rankMonth,
                            KpiRankTabActivity.this.rankCategory, KpiRankTabActivity.this.categoryName);
                        KpiRankTabActivity.this.deptFragment = (BranchKpiListFragment) newInstance;
                    }
                } else {
                    // The last two arguments keep the fragment's defaults (mask 48)
                    newInstance = EmployeeKpiListFragment.Factory.newInstanceWithDefaults(
                        EmployeeKpiListFragment.FACTORY, KpiRankTabActivity.this.rankYear,
                        KpiRankTabActivity.this.rankMonth, KpiRankTabActivity.this.rankCategory, KpiRankTabActivity.this.categoryName,
                        0, null, 48, null);
                    KpiRankTabActivity.this.personalFragment = (EmployeeKpiListFragment) newInstance;
                }

                return newInstance;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter can hand back a fragment the FragmentManager already holds,
                // for example after recreation, without calling getItem. Capturing it here keeps
                // both references pointing at the attached fragments.
                Object item = super.instantiateItem(container, position);
                if (item instanceof EmployeeKpiListFragment) {
                    KpiRankTabActivity.this.personalFragment = (EmployeeKpiListFragment) item;
                } else if (item instanceof BranchKpiListFragment) {
                    KpiRankTabActivity.this.deptFragment = (BranchKpiListFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return KpiRankTabActivity.this.definitions.size();
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return KpiRankTabActivity.this.definitions.get(i).getName();
            }
        });
        // index tracks each definition's position. For example, rankType 2 matches the second
        // definition at index 1, so rb_article_platform is checked and the listener moves the
        // pager to page 1.
        int index = 0;
        for (LiveDefinition definition : KpiRankTabActivity.this.definitions) {
            int nextIndex = index + 1;
            // Definition position 0 maps to rb_article_enterprise and position 1 to
            // rb_article_platform. The pager moves only through the checked-change listener set in
            // initListener. If rankType matches no definition, nothing is checked and the pager stays
            // where it is.
            if (definition.getId() == KpiRankTabActivity.this.rankType) {
                ((RadioGroup) findCachedView(R.id.rg_article_tab)).check(index >= 1 ? R.id.rb_article_platform : R.id.rb_article_enterprise);
            }
            index = nextIndex;
        }

    }

    @Override
    protected void loadData() {
        ((StateLayout) findCachedView(R.id.state_layout2)).showLoading();
        KpiRankTabPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.listKpiCategories();
        }
    }

    @Override
    protected void initStatusBar() {
        // The colour int -1 is opaque white in ARGB, paired with dark status-bar text.
        ImmersionBar immersionBar = ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f);
        immersionBar.keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        ((ImageButton) findCachedView(R.id.ib_left)).setOnClickListener(clickListener);

        ((TextView) findCachedView(R.id.ib_right)).setOnClickListener(clickListener);

        ((StateLayout) findCachedView(R.id.state_layout2)).setOnRetryClickListener(clickListener);
        ((RadioGroup) findCachedView(R.id.rg_article_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only these two radio ids move the pager. Pages 0 and 1 follow the order of
                // definitions.
                if (i == R.id.rb_article_enterprise) {
                    NoScrollViewPager noScrollViewPager = (NoScrollViewPager) KpiRankTabActivity.this.findCachedView(R.id.vp_pager);
                    noScrollViewPager.setCurrentItem(0);
                } else if (i == R.id.rb_article_platform) {
                    NoScrollViewPager noScrollViewPager2 = (NoScrollViewPager) KpiRankTabActivity.this.findCachedView(R.id.vp_pager);
                    noScrollViewPager2.setCurrentItem(1);
                }
            }
        });

    }

    @Override
    protected void initParams(Bundle bundle) {
        // A restored state bundle is used in place of the intent extras. onSaveInstanceState stores
        // param_type, so after recreation rankType keeps its value.
        if (bundle == null) {
            Intent intent = getIntent();
            bundle = intent.getExtras();
        }
        readArguments(bundle);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_kpi_rank_tab);
    }

    /**
     * Lookups fill the cache on first use. A null result from findViewById is stored but still
     * counts as a miss, so a missing view is searched for again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void showKpiCategoryList(List<KpiCategory> list) {
        ((StateLayout) findCachedView(R.id.state_layout2)).hideAll();
        if (list != null) {
            // Starts with empty lists and zero counts. The level, union-tag and user-tag lists are
            // filled below through its getters.
            ClientTagResult clientTagResult = new ClientTagResult(new ArrayList(), new ArrayList(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, new ArrayList(), 0, 0, 0, 0);
            int index = 0;
            // An empty list adds no levels, leaves rankCategory at 0, keeps the earlier
            // categoryName and seeds no rank_category entry, but the screen still goes on to build
            // the pager.
            for (KpiCategory kpiCategory : list) {
                // The first category is the initial filter selection
                if (index == 0) {
                    this.rankCategory = kpiCategory.getId();
                    String name = kpiCategory.getName();
                    if (name == null) {
                        name = "";
                    }
                    this.categoryName = name;
                    Map<String, List<ClientUnionTag>> map = this.filterData;
                    String categoryId = String.valueOf(kpiCategory.getId());
                    String tagName = kpiCategory.getName();
                    // put replaces any earlier rank_category entry, so each reload resets the
                    // default category to the first in the list. The tag's name is not defaulted
                    // and may be null.
                    map.put("rank_category", CollectionsKt.mutableListOf(new ClientUnionTag(categoryId, tagName, 0, 0)));
                }
                List<ClientLevel> levels = clientTagResult.getLevels();
                int id = kpiCategory.getId();
                String levelName = kpiCategory.getName();
                // Each category, including the first, becomes one selectable option with its id
                // and name.
                levels.add(new ClientLevel(id, levelName, -1));
                index++;
            }
            Calendar instance = Calendar.getInstance();
            for (int yearIndex = 1; yearIndex <= 2; yearIndex++) {
                if (yearIndex == 1) {
                    // Only the first pass sets rankYear and the rank_year default, taken from the
                    // current year before the calendar moves.
                    this.rankYear = instance.get(Calendar.YEAR);
                    Map<String, List<ClientUnionTag>> map = this.filterData;
                    String yearId = String.valueOf(this.rankYear);
                    StringBuilder sb = new StringBuilder();
                    sb.append(instance.get(Calendar.YEAR));
                    sb.append((char) 24180);
                    map.put("rank_year", CollectionsKt.mutableListOf(new ClientUnionTag(yearId, sb.toString(), 0, 0)));
                }
                List<ClientTagItem> unionTag = clientTagResult.getUnionTag();
                int year = instance.get(Calendar.YEAR);
                StringBuilder sb = new StringBuilder();
                sb.append(instance.get(Calendar.YEAR));
                sb.append((char) 24180);
                // The option label is the year plus a fixed suffix character, built the same way
                // as the default tag, and the numeric year goes in the last argument.
                unionTag.add(new ClientTagItem(sb.toString(), null, false, "", year));
                // The step grows with yearIndex. Starting from year
                // Y, the options are Y and Y+1, and the calendar ends at Y+3. Only the year field
                // moves, so the month read in the next loop is still the current month.
                instance.add(Calendar.YEAR, yearIndex);
            }
            for (int month = 1; month <= 12; month++) {
                // Calendar.MONTH is zero-based, hence the +1. If MONTH returns 0, month 1 becomes
                // rankMonth and the rank_month default.
                if (instance.get(Calendar.MONTH) + 1 == month) {
                    this.rankMonth = month;
                    Map<String, List<ClientUnionTag>> map = this.filterData;
                    String monthId = String.valueOf(month);
                    StringBuilder sb = new StringBuilder();
                    sb.append(month);
                    sb.append((char) 26376);
                    map.put("rank_month", CollectionsKt.mutableListOf(new ClientUnionTag(monthId, sb.toString(), 0, 0)));
                }
                List<ClientUserTag> userTag = clientTagResult.getUserTag();
                StringBuilder sb = new StringBuilder();
                sb.append(month);
                sb.append((char) 26376);
                // All twelve months are offered whatever the default is, each labelled with the
                // number plus a fixed suffix character, with the month number as the last
                // argument.
                userTag.add(new ClientUserTag(null, sb.toString(), 0, 0, month));
            }
            // This is the only place tagResult is set, and setting it unlocks the filter button's
            // popup branch.
            this.tagResult = clientTagResult;
            TextView textView = (TextView) findCachedView(R.id.ib_right);
            // 0 is View.VISIBLE. The filter button appears only once options exist.
            textView.setVisibility(0);
            // Called last so the fragments created by getItem see the defaults just set.
            setupViewPager();
            if (list != null) {
                return;
            }
        }
        // Reached only for a null list, because the non-null path returns first.
        showKpiCategoryError("数据异常");
    }

    @Override
    protected KpiRankTabPresenter createPresenter() {
        // The presenter is bound to this activity as its KpiCategoryView.
        return new KpiCategoryPresenter(this);
    }

    @Override
    public void showKpiCategoryError(String msg) {
        ((StateLayout) findCachedView(R.id.state_layout2)).showError();
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Besides the base class state, rankType is written under param_type.
        super.onSaveInstanceState(outState);
        outState.putInt("param_type", this.rankType);
    }
}
