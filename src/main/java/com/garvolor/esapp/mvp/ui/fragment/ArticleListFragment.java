/*
 * Shows a paged, sortable list of articles and lets the user open one in a web page or toggle
 * whether it is collected. Setup comes from the arguments written by Factory.newInstance and read
 * in readArguments. initViews wires the retry, swipe-refresh, sort and load-more hooks, all of
 * which end in loadPage, which picks one presenter list call from the category id. The presenter
 * answers through showArticles or showArticleError, which fill or extend the adapter and keep
 * pager. After a collect request it answers through showArticleStatus or showArticleCount.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ArticleListView;
import com.garvolor.esapp.contract.ArticleListPresenter;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.presenter.ArticlePresenter;
import com.garvolor.esapp.mvp.model.bean.Article;
import com.garvolor.esapp.mvp.model.bean.ArticleCategory;
import com.garvolor.esapp.mvp.ui.activity.WebActivity;
import com.garvolor.esapp.mvp.ui.adapter.ArticleListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.dialog.WxAuthDialog;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleListFragment extends BaseFragment<ArticleListPresenter>
    implements ArticleListView {


  /**
   * Read from the "param_type" argument and passed on only by the default branch of loadPage.
   */
  private int paramType;
  /**
   * Search text; only the default branch of loadPage sends it, and showArticles uses it to choose
   * the empty-list message.
   */
  private String searchStr = "";
  /**
   * Sort order from 1 to 4, matching the four radios in the order new publish, person count, share
   * count, read count; it is kept across state saves under "sort_type".
   */
  private int sortType = 1;
  /**
   * Its article_category_id selects the request in loadPage, the adapter status and special cases
   * for "-2" and "-3"; a null category behaves like an unmatched id.
   */
  private ArticleCategory category;
  /**
   * Paging info from the last good result, null until then; load-more asks for its page number
   * plus one.
   */
  private BaseListBean.Page pager;
  /**
   * Kept as a field, so the loaded rows outlive a destroyed view and are shown again when
   * initViews reattaches the adapter.
   */
  private ArticleListAdapter adapter = new ArticleListAdapter(new ArrayList<>(), null, 2, null);

  public static final Factory factory = new Factory(null);

  /**
   * Created on first use by showLoading and reused afterwards.
   */
  private LoadingDialog loadingDialog;


  /**
   * Arguments give the list type and category; the saved-state bundle only restores the sort
   * order, falling back to 1.
   */
  @Override
  protected void readArguments(Bundle bundle) {
    Bundle arg = getArguments();
    if (arg != null) {
      paramType = arg.getInt("param_type", 0);
      category = arg.getParcelable("category");
    }
    if (bundle != null) {
      sortType = bundle.getInt("sort_type", 1);
    }
  }

  @Override
  protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // Inflated without a parent; the base fragment is left to attach the returned view.
    return layoutInflater.inflate(R.layout.fragment_article_list, null);
  }

  @Override
  protected ArticleListPresenter createPresenter() {
    return new ArticlePresenter(this);
  }


  /**
   * Called once the view exists; it must finish wiring before the adapter is set on the list at
   * the end.
   */
  @Override
  protected void initViews() {
    // The loading state is shown only when no page has arrived yet, so a recreated view with rows
    // already in the adapter skips it.
    if (pager == null) {
      ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
    }
    ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> loadFirstPage());
    ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
    ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(() -> loadPage(1, true));
    // The adapter gets the category id as its status, or null when there is no category.
    adapter.setStatus(category != null ? category.getArticle_category_id() : null);
    // For category "-3" the share-count sort radio is hidden.
    if (Intrinsics.areEqual(category != null ? category.getArticle_category_id() : null, "-3")) {
      ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setVisibility(View.GONE);
    }
    // Runs before the change listener is set, so checking the saved radio here starts no request.
    updateSortRadios(true);
    ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).setOnCheckedChangeListener((group, checkedId) ->
    {
      // Ids not listed keep the previous sortType.
      switch (checkedId) {
        case R.id.rb_new_publish:
          sortType = 1;
          break;
        case R.id.rb_person_count:
          sortType = 2;
          break;
        case R.id.rb_share_count:
          sortType = 3;
          break;
        case R.id.rb_read_count:
          sortType = 4;
          break;
      }
      // Passes false because the group has already checked the tapped radio; only the text styles
      // need updating.
      updateSortRadios(false);
      loadPage(1, true);
    });
    ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(getContext()));
    // Page number after the last one received, e.g. pageno 2 asks for page 3; with no pager yet it
    // asks for page 1.
    adapter.setOnLoadMoreListener(() -> {
      loadPage((pager != null ? pager.getPageno() + 1 : 1), false);
    }, (RecyclerView) _$_findCachedViewById(R.id.rv_list));
    // Opens the article only when WxAuthDialog.showIfNeeded returns true; the page address is the
    // API base URL plus the article path and the article id, and the title is passed as
    // "web_title".
    adapter.setOnItemClickListener((adapter, view, position) -> {
      if (WxAuthDialog.Companion.showIfNeeded(getContext())) {
        Object item = this.adapter.getItem(position);
        Article article = item instanceof Article ? (Article) item : null;
        if (article != null) {
          ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("web_url",
              ServerUrls.Companion.getApiUrl(null)
                  + "/article/appArticle?article_id="
                  + article.getArticle_id()), TuplesKt.to("web_title", "推广详情")), WebActivity.class);
        }
      }
    });
    // Only the child view tv_do_two reacts, and only after the same WxAuthDialog check as a row
    // click.
    adapter.setOnItemChildClickListener((adapter, view, position) -> {
      if (view.getId() == R.id.tv_do_two && WxAuthDialog.Companion.showIfNeeded(getContext())) {
        Object item = adapter.getItem(position);
        Article article = item instanceof Article ? (Article) item : null;
        if (article != null) {
          // The dialog is dismissed only by showArticleStatus or showArticleCount.
          showLoading("处理中");
          ArticleListPresenter presenter = getPresenter();
          if (presenter != null) {
            String article_id = article.getArticle_id();
            String manager_article_id = article.getManager_article_id();
            // The request sends 2 when the article is currently collected ("1"), otherwise 1.
            // Missing ids are sent as "". The position comes back in showArticleStatus or
            // showArticleCount.
            presenter
                .collectArticle(article_id == null ? "" : article_id, article.getIsmanager(),
                    article.getFrommanagertype(),
                    manager_article_id == null ? "" : manager_article_id,
                    Intrinsics.areEqual(article.is_collect(), "1") ? 2 : 1, position);
          }
        }
      }
    });
    ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).setAdapter(adapter);
  }

  @Override
  protected void loadData() {
    loadFirstPage();
  }

  /**
   * Shows the full-screen loading state and, unlike a swipe refresh, no refresh spinner.
   */
  private void loadFirstPage() {
    ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
    // Load-more stays off until a refreshing result re-enables it in showArticles.
    adapter.setEnableLoadMore(false);
    loadPage(1, false);
  }

  /**
   * Stores the text and reloads from page 1 with the refresh spinner; the text only reaches the
   * request when the category falls to the default branch.
   */
  public final void search(String searchStr) {
    this.searchStr = searchStr;
    loadPage(1, true);
  }

  /**
   * Null-checked because the cached lookup returns null once the fragment has no view.
   */
  public final void hideSortLayout() {
    Group sortLayout = (Group) _$_findCachedViewById(R.id.g_sort_layout);
    if (sortLayout != null) {
      sortLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The flag only drives the refresh spinner. The category id is mapped to "-1", "-2" or "-3", or
   * to "" for anything else including null, and each value calls a different presenter list
   * method. If the presenter is null the request is silently skipped.
   */
  private void loadPage(int pages, boolean showLoading) {
    ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(showLoading);
    switch (Intrinsics.areEqual(category != null ? category.getArticle_category_id() : null, "-1") ? "-1"
        : Intrinsics.areEqual(category != null ? category.getArticle_category_id() : null, "-2") ? "-2"
            : Intrinsics.areEqual(category != null ? category.getArticle_category_id() : null, "-3") ? "-3"
                : "") {
      case "-1": {
        ArticleListPresenter presenter = getPresenter();
        if (presenter != null) {
          presenter.listArticles(sortType, pages);
        }
        return;
      }
      case "-2": {
        ArticleListPresenter presenter1 = getPresenter();
        if (presenter1 != null) {
          presenter1.listMyCollectArticles(sortType, pages);
        }
        return;
      }
      case "-3": {
        ArticleListPresenter presenter2 = getPresenter();
        if (presenter2 != null) {
          presenter2.listArticleQuotes(sortType, pages);
        }
        return;
      }
      // Only this branch sends paramType and searchStr, with a missing category id sent as "".
      case "":
      default: {
        ArticleListPresenter presenter3 = getPresenter();
        if (presenter3 != null) {
          int i = this.paramType;
          ArticleCategory cat = this.category;
          String article_category_id = cat != null ? cat.getArticle_category_id() : null;
          if (article_category_id == null) {
            article_category_id = "";
          }
          presenter3.listArticlesByCategory(i, article_category_id, this.sortType, this.searchStr,
              pages);
        }
        return;
      }
    }
  }

  /**
   * With check true it also checks the radio for the current sortType; it always bolds the
   * matching radio and sets the others normal. Any value outside 1 to 4 returns without changing
   * anything.
   */
  private void updateSortRadios(boolean check) {
    switch (this.sortType) {
      case 4: {
        if (check) {
          ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(R.id.rb_read_count);
        }
        ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_normal);
        ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_normal);
        ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_normal);
        ((RadioButton) _$_findCachedViewById(R.id.rb_read_count)).setTextAppearance(getContext(), R.style.text_bold);
        // Returns early because the read-count radio was already styled bold above; cases 1 to 3
        // break to the final line that sets it normal.
        return;
      }
      case 3: {
        if (check) {
          ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(R.id.rb_share_count);
        }
        ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_normal);
        ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_normal);
        ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_bold);
        break;
      }
      case 2: {
        if (check) {
          ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(R.id.rb_person_count);
        }
        ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_normal);
        ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_bold);
        ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_normal);
        break;
      }
      case 1: {
        if (check) {
          ((RadioGroup) _$_findCachedViewById(R.id.rg_category)).check(R.id.rb_new_publish);
        }
        ((RadioButton) _$_findCachedViewById(R.id.rb_new_publish)).setTextAppearance(getContext(), R.style.text_bold);
        ((RadioButton) _$_findCachedViewById(R.id.rb_person_count)).setTextAppearance(getContext(), R.style.text_normal);
        ((RadioButton) _$_findCachedViewById(R.id.rb_share_count)).setTextAppearance(getContext(), R.style.text_normal);
        break;
      }
      default:
        return;
    }
    ((RadioButton) _$_findCachedViewById(R.id.rb_read_count)).setTextAppearance(getContext(), R.style.text_normal);
  }

  /**
   * Ignored when the view is gone. A null result, or one without a pager, goes to showArticleError
   * with "数据异常".
   */
  @Override
  public void showArticles(boolean refresh, BaseListBean<Article> list) {
    StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
    if (stateLayout != null) {
      stateLayout.hideAll();
      ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
      // A null result, or one without a pager, goes to the error path.
      if (list != null) {
        // Assigned before the null check, so a result without a pager also clears the old paging
        // info.
        pager = list.getPager();
        if (pager != null) {
          List<Article> newData = list.getList();
          if (newData == null) {
            newData = new ArrayList<>();
          }
          // A refresh replaces the rows, creates the empty view once, sets its text from whether
          // searchStr is blank, re-enables load-more and scrolls to the top; otherwise the rows
          // are appended.
          if (refresh) {
            RecyclerView rvList = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
            if (adapter.getEmptyView() == null) {
              adapter.setEmptyView(
                  LayoutInflater.from(rvList.getContext()).inflate(R.layout.layout_list_empty,
                      (RecyclerView) _$_findCachedViewById(R.id.rv_list), false));
            }
            ((TextView) adapter.getEmptyView().findViewById(R.id.tv_empty)).setText(
                searchStr.trim().isEmpty() ? "暂无文章信息" : "暂无该文章");
            adapter.setNewData(newData);
            ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
            adapter.setEnableLoadMore(true);
            ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
          } else {
            adapter.addData(newData);
          }
          // Paging ends when the page number reaches the page count, e.g. page 3 of 3; loadMoreEnd
          // gets true only when the adapter holds fewer than 10 items.
          if (pager.getPageno() >= list.getPager().getPageCount()) {
            adapter.loadMoreEnd(adapter.getItemCount() < 10);
          } else {
            adapter.loadMoreComplete();
          }
        } else {
          showArticleError(refresh, "数据异常");
        }
      } else {
        showArticleError(refresh, "数据异常");
      }
    }
  }

  /**
   * A failed refresh shows the full error state with its retry button, while a failed load-more
   * only marks the footer as failed, leaving the rows in place; the message is always shown as a
   * toast.
   */
  @Override
  public void showArticleError(boolean refresh, String msg) {
    StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
    if (stateLayout != null) {
      if (refresh) {
        stateLayout.showError();
      } else {
        adapter.loadMoreFail();
      }
      ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
      com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }
  }

  /**
   * collect 1 reads as collected and any other value as uncollected. Under category "-2" an
   * uncollected row is removed; otherwise is_collect becomes the value as text, e.g. 2 gives "2",
   * so the next tap sends 1 again.
   */
  @Override
  public void showArticleStatus(int position, int collect) {
    com.blankj.utilcode.util.ToastUtils.showShort(collect == 1 ? "已收藏" : "已取消收藏");
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    if (Intrinsics.areEqual(
        (category != null ? category.getArticle_category_id() : null), "-2") && collect != 1) {
      adapter.remove(position);
    } else {
      Article article = adapter.getItem(position);
      if (article != null) {
        article.set_collect(String.valueOf(collect));
      }
      adapter.notifyItemChanged(position);
    }
  }

  /**
   * Only closes the dialog and shows the message; the row is left unchanged.
   */
  @Override
  public void showArticleCount(int position, int collect, String msg) {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    com.blankj.utilcode.util.ToastUtils.showShort(msg);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears cached views so a later view is not served ones from the destroyed view.
    _$_clearFindViewByIdCache();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back in readArguments when the fragment is recreated.
    outState.putInt("sort_type", sortType);
  }

  /**
   * Throws if the fragment has no context when the dialog is first built; later calls only change
   * the message and show it again.
   */
  public final void showLoading(String msg) {
    if (loadingDialog == null) {
      Context context = getContext();
      Intrinsics.checkNotNull(context);
      loadingDialog = new LoadingDialog(context);
    }
    loadingDialog.setMessage(msg);
    loadingDialog.show();
  }

  /**
   * The static helpers below expose private members and do nothing but delegate to them.
   */
  public static final /* synthetic */ ArticleListPresenter access$getPresenter$p(ArticleListFragment $this) {
    return $this.getPresenter();
  }

  public static final /* synthetic */ BaseListBean.Page access$getPager$p(ArticleListFragment $this) {
    return $this.pager;
  }

  public static final /* synthetic */ void access$reloadData(ArticleListFragment $this) {
    $this.loadFirstPage();
  }

  public static final /* synthetic */ void access$loadPage(ArticleListFragment $this, int page,
      boolean refresh) {
    $this.loadPage(page, refresh);
  }

  public static final /* synthetic */ void access$setSortType$p(ArticleListFragment $this, int param) {
    $this.sortType = param;
  }

  /**
   * Builds instances whose arguments carry the keys readArguments reads.
   */
  public static final class Factory {


    private Factory() {
    }

    public final ArticleListFragment newInstance(int param, ArticleCategory category) {
      ArticleListFragment articleListFragment = new ArticleListFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("param_type", param);
      bundle.putParcelable("category", category);
      articleListFragment.setArguments(bundle);
      return articleListFragment;
    }

    /**
     * Delegates to the private constructor; the marker is not used, and the static factory field
     * is built through this constructor.
     */
    public /*synthetic*/ Factory(DefaultConstructorMarker marker) {
      this();
    }
  }


  private HashMap viewCache;

  public void _$_clearFindViewByIdCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Caches views by id for the current view, which keeps repeated lookups in the methods above
   * cheap. Returns null when the fragment has no view. A failed lookup is stored as null, so it is
   * searched for again on the next call.
   */
  public View _$_findCachedViewById(int i) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(i);
    if (view == null) {
      view = getView();
      if (view == null) {
        return null;
      }
      view = view.findViewById(i);
      viewCache.put(i, view);
    }
    return view;
  }
}
