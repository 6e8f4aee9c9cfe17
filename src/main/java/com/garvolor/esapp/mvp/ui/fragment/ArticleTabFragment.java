/*
 * Shows the article categories of one library type as swipeable pages under a sliding tab strip.
 * The type and a preferred category id come from the arguments. onResume asks the presenter for
 * the categories while none are held. The reply comes back through showArticleCategories, which
 * builds a pager with one ArticleListFragment per category and selects the preferred one, or
 * through showArticleCategoryError, which shows the retry view. Destroying the view drops the
 * categories, so the next onResume fetches them again.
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
import com.garvolor.esapp.contract.ArticleCategoryView;
import com.garvolor.esapp.contract.ArticleTabPresenter;
import com.garvolor.esapp.mvp.model.bean.ArticleCategory;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout;
import com.garvolor.esapp.presenter.ArticleCategoryPresenter;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * One page of ArticleTabActivity (企业文库 or 平台推荐): loads the article categories of its
 * from type and shows one ArticleListFragment per category under a sliding tab strip. The
 * category given as "param_key" (for example from a push message) is selected first.
 */
public final class ArticleTabFragment extends BaseFragment<ArticleTabPresenter> implements ArticleCategoryView {

    /**
     * Holder of the newInstance factory, so callers build the fragment with the argument keys
     * readArguments expects.
     */
    public static final Companion Companion = new Companion();

    /**
     * Defaults to 1 when the argument is absent; it goes both to the category request and to every
     * page fragment.
     */
    private int fromType = 1;

    /**
     * Compared with each category's id once the list arrives; when nothing matches, the loop
     * selects no tab and the strip keeps its default.
     */
    private String categoryId = "";

    /**
     * Null until the categories have arrived; onResume loads them while it is null.
     */
    private List<ArticleCategory> categories;

    /**
     * View lookups by id, filled lazily by _$_findCachedViewById and emptied in onDestroyView so
     * views of a destroyed layout are not reused.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article_tab, null);
    }

    @Override
    protected ArticleTabPresenter createPresenter() {
        return new ArticleCategoryPresenter(this);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            // getInt falls back to 1 when the key is missing, matching the field's default.
            fromType = arguments.getInt("param_type", 1);
            categoryId = arguments.getString("param_key", "");
        }
    }

    /**
     * The retry button of the error state repeats the same category request.
     */
    @Override
    protected void initViews() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> loadCategories());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once categories are held, returning to the fragment keeps the existing pager instead of
        // requesting again.
        if (categories == null) {
            loadCategories();
        }
    }

    /**
     * The presenter answers with showArticleCategories or showArticleCategoryError.
     */
    private void loadCategories() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        ArticleTabPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadArticleCategories(fromType);
        }
    }

    @Override
    public void showArticleCategories(List<ArticleCategory> list) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // A reply that arrives after the view is gone is dropped.
        if (stateLayout == null) {
            return;
        }
        stateLayout.hideAll();
        // A null reply counts as an empty list, giving a pager with no pages; categories is then
        // non-null, so onResume does not ask again.
        final List<ArticleCategory> tabs = list == null ? new ArrayList<>() : list;
        categories = tabs;
        ViewPager pager = (ViewPager) _$_findCachedViewById(R.id.vp_pager);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        // Pages live in the child fragment manager, so they follow this fragment's lifecycle; with
        // this behavior only the visible page is resumed and the others stop at started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the adapter has no fragment for the position yet; each page
                // gets the library type and its own category.
                return ArticleListFragment.factory.newInstance(fromType, tabs.get(position));
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String name = tabs.get(position).getName();
                // A category without a name gets an empty tab title.
                return name == null ? "" : name;
            }
        });
        SlidingTabLayout tabLayout = (SlidingTabLayout) _$_findCachedViewById(R.id.tab_layout);
        // Bound after the adapter is set, since the strip builds its tabs from the pager's page
        // titles.
        tabLayout.setViewPager(pager);
        // The requested category, if it is in the list, is shown first.
        for (int i = 0; i < tabs.size(); i++) {
            if (Objects.equals(tabs.get(i).getArticle_category_id(), categoryId)) {
                tabLayout.setCurrentTab(i);
                break;
            }
        }
    }

    /**
     * categories stays null here, so besides the retry button the next onResume also asks again.
     */
    @Override
    public void showArticleCategoryError(String errorMsg) {
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout == null) {
            return;
        }
        stateLayout.showError();
        ToastUtils.showShort(errorMsg);
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Looks the id up once in the current root view and caches it; with no root view it returns
     * null and caches nothing, and an id not in the layout is cached as null and so looked up
     * again on every call.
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
        // Cached views belong to the old layout and must not be handed out for the next one.
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * fromType is 1 for 企业文库 and 2 for 平台推荐; categoryId picks the first tab shown.
         */
        public final ArticleTabFragment newInstance(int fromType, String categoryId) {
            // The two arguments go under the keys readArguments reads.
            ArticleTabFragment fragment = new ArticleTabFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("param_type", fromType);
            bundle.putString("param_key", categoryId);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
