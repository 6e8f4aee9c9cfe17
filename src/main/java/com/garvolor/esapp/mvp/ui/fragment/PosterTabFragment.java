/*
 * Loads the poster categories for its from type and turns them into a ViewPager of
 * PosterListFragment pages under a SlidingTabLayout. onResume and the retry button call
 * loadCategories, which shows the loading state and asks the presenter. A reply arrives either
 * through showPosterCategories, which builds the pager and selects the tab whose id equals the
 * requested key, or through showPosterMessage, which shows the error state. categories records
 * whether a load has succeeded for the current view and is cleared in onDestroyView, so a rebuilt
 * view loads again. Views are looked up through a per-id cache tied to the current view.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.PosterCategoryView;
import com.garvolor.esapp.contract.PosterTabPresenter;
import com.garvolor.esapp.mvp.model.bean.PosterCategory;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.garvolor.esapp.presenter.PosterCategoryPresenter;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * One page of PosterTabActivity (企业海报 or 平台推荐): loads the poster categories of its
 * definition id (sent as the from type) and shows one PosterListFragment per category under a
 * sliding tab strip. The category given as "param_key" is selected first.
 */
public final class PosterTabFragment extends BaseFragment<PosterTabPresenter> implements PosterCategoryView {

    /**
     * Holds the factory that creates instances with their arguments.
     */
    public static final Companion Companion = new Companion();

    /**
     * Sent to the presenter as the from type; stays 1 unless the arguments give another.
     */
    private int fromType = 1;

    /**
     * Category id of the tab to select first, read from param_key.
     */
    private String categoryId = "";

    /**
     * Null until the categories have arrived; onResume loads them while it is null.
     */
    private List<PosterCategory> categories;

    /**
     * Maps view ids to views found in the current root; cleared in onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poster_tab, null);
    }

    @Override
    protected PosterTabPresenter createPresenter() {
        return new PosterCategoryPresenter(this);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            // When a key is missing, the defaults keep fromType at 1 and categoryId empty.
            fromType = arguments.getInt("param_type", 1);
            categoryId = arguments.getString("param_key", "");
        }
    }

    @Override
    protected void initViews() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> loadCategories());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (categories == null) {
            loadCategories();
        }
    }

    private void loadCategories() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        PosterTabPresenter presenter = getPresenter();
        // Without a presenter nothing is requested and the loading state stays.
        if (presenter != null) {
            presenter.listPosterCategories(fromType);
        }
    }

    @Override
    public void showPosterCategories(List<PosterCategory> list) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // A reply that arrives after the view is gone is dropped.
        if (stateLayout == null) {
            return;
        }
        stateLayout.hideAll();
        // A null list gives a pager with no tabs and still counts as loaded, so onResume does not
        // ask again.
        final List<PosterCategory> tabs = list == null ? new ArrayList<>() : list;
        categories = tabs;
        ViewPager pager = (ViewPager) _$_findCachedViewById(R.id.vp_pager);
        // Keeps one neighbouring page on each side alive.
        pager.setOffscreenPageLimit(1);
        // Pages are created per position from the captured list; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed and the others
        // stay started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page is given the whole category object at its position.
                return PosterListFragment.Companion.newInstance(tabs.get(position));
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String name = tabs.get(position).getName();
                return name == null ? "" : name;
            }
        });
        SlidingTabLayout tabLayout = (SlidingTabLayout) _$_findCachedViewById(R.id.tab_layout);
        // Attached after the adapter is set, so the strip gets a pager that already has its pages
        // and titles.
        tabLayout.setViewPager(pager);
        // The requested category, if it is in the list, is shown first.
        for (int i = 0; i < tabs.size(); i++) {
            // Objects.equals compares by value and accepts a null id; the loop stops at the first
            // match, and with no match the first tab stays selected.
            if (Objects.equals(tabs.get(i).getPoster_category_id(), categoryId)) {
                tabLayout.setCurrentTab(i);
                break;
            }
        }
    }

    @Override
    public void showPosterMessage(String errorMsg) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // A failure that arrives after the view is gone is dropped without a toast.
        if (stateLayout == null) {
            return;
        }
        // categories stays null, so the next onResume or retry asks again.
        stateLayout.showError();
        ToastUtils.showShort(errorMsg);
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * A miss asks the root view and stores the result; with no root it returns null without
     * caching, which callers use to detect a destroyed view.
     */
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pager is rebuilt with the view, so the categories are loaded again.
        categories = null;
        // Clears the cache so views of the destroyed layout are not returned.
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * fromType is the definition id, 1 for 企业海报 and 2 for 平台推荐; categoryId picks the first tab shown.
         */
        public final PosterTabFragment newInstance(int fromType, String categoryId) {
            // The values go into the arguments Bundle, which is kept with the fragment and read
            // back by readArguments.
            PosterTabFragment fragment = new PosterTabFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("param_type", fromType);
            bundle.putString("param_key", categoryId);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
