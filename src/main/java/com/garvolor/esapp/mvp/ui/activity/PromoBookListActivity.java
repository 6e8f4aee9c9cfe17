/*
 * Lists promotion books page by page, filtered by a submitted search keyword and ordered by one of
 * three categories (`pageType` 1 to 3), through the presenter. Submitting a new keyword, clearing
 * an applied one, switching category, pulling to refresh or tapping retry all restart from page 1.
 * Load-more asks for the page after the stored pager. The presenter answers through
 * `showPromoBookList` or `showPromoBookResult`, whose flag decides between replacing the list and
 * appending to it or failing the load-more. Opening an item or sharing it goes ahead only when
 * `WxAuthDialog.showIfNeeded` returns true.
 */
package com.garvolor.esapp.mvp.ui.activity;

import kotlin.text.StringsKt;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.PromoBookListPresenter;
import com.garvolor.esapp.contract.PromoBookView;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.presenter.PromoBookPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.PromoBook;
import com.garvolor.esapp.mvp.ui.adapter.PromoBookListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.WxAuthDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.ShareHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PromoBookListActivity extends BaseActivity<PromoBookListPresenter> implements PromoBookView {
    /**
     * Pager of the last successful response. When null, the next load-more asks for page 1; a
     * first-page failure resets it to null.
     */
    private BaseListBean.Page pageInfo;
    private HashMap viewCache;
    /**
     * Keyword last sent to the server, not the live text of the search box. It is compared with
     * the box so an unchanged query is not reloaded.
     */
    private String keyword = "";
    /**
     * Sort category sent with every request: 1 for newest, 2 for person count, 3 for share count.
     * `updateTabs` and the radio listener use the same mapping.
     */
    private int pageType = 1;
    private PromoBookListAdapter adapter = new PromoBookListAdapter(new ArrayList<>());
    private final DebouncedClickListener backListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            Integer id;
            if (view != null) {
                id = view.getId();
            } else {
                id = null;
            }
            if (id != null && id.intValue() == R.id.ib_left) {
                PromoBookListActivity.this.finish();
            }
        }
    };

    public static final BaseListBean.Page obtainPageInfo(PromoBookListActivity $this) {
        return $this.pageInfo;
    }


    public static final String obtainKeyword(PromoBookListActivity $this) {
        return $this.keyword;
    }

    @Override
    protected void initParams(android.os.Bundle savedInstanceState) {
    }

    @Override
    protected void initContentView(final android.os.Bundle bundle) {
        this.setContentView(R.layout.activity_promo_book_list);
    }

    @Override
    protected void initData() {
        ((StateLayout)findCachedView(R.id.state_layout)).showLoading();
        // Load-more stays off until the first page arrives; the replace branch of
        // `showPromoBookList` turns it back on.
        this.adapter.setEnableLoadMore(false);
        // Passes false because the state layout already shows its loading view, so the swipe
        // spinner is not started as well.
        requestPage(1, false);
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f).keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        ((ImageButton)this.findCachedView(R.id.ib_left)).setOnClickListener(backListener);
        final EditText searchText = (EditText)this.findCachedView(R.id.et_search);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                KeyboardUtils.hideSoftInput(PromoBookListActivity.this);
                if (!Intrinsics.areEqual(PromoBookListActivity.obtainKeyword(PromoBookListActivity.this), searchText.getText().toString())) {
                    PromoBookListActivity.setKeyword(PromoBookListActivity.this, searchText.getText().toString());
                    PromoBookListActivity.loadData(PromoBookListActivity.this, 1, true);
                }
                return true;
            }
        });
        ((StateLayout)this.findCachedView(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Retry reruns `initData`, which shows loading again and requests page 1 without
                // the spinner.
                PromoBookListActivity.this.initData();
            }
        });
        ((SwipeRefreshLayout)this.findCachedView(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout)this.findCachedView(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                PromoBookListActivity.loadData(PromoBookListActivity.this, 1, true);
            }
        });
        ((EditText)this.findCachedView(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ImageButton button = (ImageButton) PromoBookListActivity.this.findCachedView(R.id.ib_search_clear);
                // 8 is `View.GONE` and 0 is `View.VISIBLE`, so the clear button appears only while
                // the box holds at least one character. A null editable counts as length 0.
                button.setVisibility((editable != null ? editable.length() : 0) <= 0 ? 8 : 0);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        ((EditText)this.findCachedView(R.id.et_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                ((TextView) PromoBookListActivity.this.findCachedView(R.id.tv_search)).performClick();
                return true;
            }
        });
        ((ImageButton)this.findCachedView(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((EditText) PromoBookListActivity.this.findCachedView(R.id.et_search)).setText("");
                // Clearing only reloads when a keyword was actually applied. Wiping text that was
                // never submitted sends no request.
                if (!StringUtils.isEmpty(PromoBookListActivity.obtainKeyword(PromoBookListActivity.this))) {
                    PromoBookListActivity.setKeyword(PromoBookListActivity.this, "");
                    PromoBookListActivity.loadData(PromoBookListActivity.this, 1, true);
                }
            }
        });
        ((TextView)this.findCachedView(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                KeyboardUtils.hideSoftInput(PromoBookListActivity.this);
                String currentKeyword = PromoBookListActivity.obtainKeyword(PromoBookListActivity.this);
                EditText text = (EditText) PromoBookListActivity.this.findCachedView(R.id.et_search);
                // A request is sent only when the box differs from the applied keyword. For
                // example, with keyword "" and box "abc", the keyword becomes "abc" and page 1 is
                // requested with the spinner; pressing search again with "abc" does nothing.
                if (!Intrinsics.areEqual(currentKeyword, text.getText().toString())) {
                    EditText text1 = (EditText) PromoBookListActivity.this.findCachedView(R.id.et_search);
                    PromoBookListActivity.setKeyword(PromoBookListActivity.this, text1.getText().toString());
                    PromoBookListActivity.loadData(PromoBookListActivity.this, 1, true);
                }
            }
        });
        // Runs before the checked-change listener below is attached, so checking the initial
        // button here styles the tabs without triggering a second load.
        updateTabs(true);
        ((RadioGroup)this.findCachedView(R.id.rg_category)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids map to `pageType` 3, 2 and 1 as in `updateTabs`. An unknown id leaves
                // `pageType` as it was but still restyles and reloads.
                if (checkedId != R.id.rb_new_publish) {
                    if (checkedId != R.id.rb_person_count) {
                        if (checkedId == R.id.rb_share_count) {
                            PromoBookListActivity.setPageType(PromoBookListActivity.this, 3);
                        }
                    } else {
                        PromoBookListActivity.setPageType(PromoBookListActivity.this, 2);
                    }
                } else {
                    PromoBookListActivity.setPageType(PromoBookListActivity.this, 1);
                }
                // Passes false because the group already holds the user's choice, so only the text
                // styles need updating.
                PromoBookListActivity.this.updateTabs(false);
                PromoBookListActivity.loadData(PromoBookListActivity.this, 1, true);
            }
        });
        final RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                PromoBookListActivity activity = PromoBookListActivity.this;
                // The next page is one past the last loaded page: after page 3 this asks for 4.
                // With no pager yet, it asks for 1.
                BaseListBean.Page page = PromoBookListActivity.obtainPageInfo(activity);
                int pageNo = 1;
                if (page != null) {
                    BaseListBean.Page currentPage = PromoBookListActivity.obtainPageInfo(PromoBookListActivity.this);
                    pageNo = 1 + currentPage.getPageno();
                }
                PromoBookListActivity.loadData(activity, pageNo, false);
            }
        }, (RecyclerView)this.findCachedView(R.id.rv_list));
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Nothing opens unless showIfNeeded returns true.
                if (WxAuthDialog.Companion.showIfNeeded(PromoBookListActivity.this)) {
                    Object item = adapter.getItem(position);
                    // An item that is not a `PromoBook` is ignored rather than cast.
                    PromoBook book = (PromoBook) (!(item instanceof PromoBook) ? null : item);
                    if (book != null) {
                        ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("web_url",
                                ServerUrls.Companion.getApiUrl(null) + "/article/appDm?dm_id=" + book.getCompany_dm_id()
                                + "&type=app"), TuplesKt.to("web_title", book.getName())), WebActivity.class);
                    }
                }
            }
        });
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (WxAuthDialog.Companion.showIfNeeded(PromoBookListActivity.this)) {
                    Object item = adapter.getItem(position);
                    PromoBook book = (PromoBook) (!(item instanceof PromoBook) ? null : item);
                    if (book != null) {
                        // Only the share child view is handled; other child clicks do nothing.
                        if (view.getId() == R.id.tv_share) {
                            EasyApplication.Companion application = EasyApplication.Companion;
                            Company info = application.getInstance().getUser().getInfo();
                            String shareUrl;
                            // The share address carries the current user's company and user ids
                            // with `type=h5`. This path expects the user info to be present:
                            // without it `shareUrl` stays null and the not-null check below
                            // throws.
                            if (info != null) {
                                shareUrl = ServerUrls.Companion.getApiUrl(null) + "/article/appDm/?dm_id=" + book.getCompany_dm_id()
                                        + "&type=h5&c_company_id=" + info.getMcid() + "&c_user_id=" + info.getUser_id();
                            } else {
                                shareUrl = null;
                            }
                            ShareHelper.Companion shareHelper = ShareHelper.Companion;
                            PromoBookListActivity activity = PromoBookListActivity.this;
                            StringBuilder builder = new StringBuilder().append("给您分享了\"");
                            Company currentInfo = application.getInstance().getUser().getInfo();
                            String title = builder.append(currentInfo != null ? currentInfo.getValidCompanyName() : null)
                                    .append("\"宣传册").toString();
                            String name = book.getName();
                            // A null name, image or dm id is sent to the share helper as an empty
                            // string.
                            String description = name != null ? name : "";
                            Intrinsics.checkNotNull(shareUrl);
                            String image = book.getImage();
                            String imageUrl = image != null ? image : "";
                            String dmId = book.getCompany_dm_id();
                            shareHelper.shareLink(activity, title, description, shareUrl, imageUrl, null, "dm_share_app",
                                    dmId != null ? dmId : "");
                        }
                    }
                }
            }
        });
        final RecyclerView recyclerView2 = (RecyclerView)this.findCachedView(R.id.rv_list);
        // The adapter is attached last, after all of its listeners are set.
        recyclerView2.setAdapter(this.adapter);
    }

    /**
     * The flag only drives the swipe spinner. The page number goes to the presenter together with
     * the current keyword and `pageType`. With no presenter, nothing is requested.
     */
    private final void requestPage(final int n, final boolean refreshing) {
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
        (swipeRefreshLayout).setRefreshing(refreshing);
        final PromoBookListPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.listPromoBooks(n, this.keyword, this.pageType);
        }
    }

    /**
     * Makes the button for the current `pageType` bold and the other two normal. When the flag is
     * true, it also checks that button in the group. A `pageType` outside 1 to 3 returns without
     * any change. Cases 1 and 2 fall through to the shared line that sets share count back to
     * normal.
     */
    private final void updateTabs(final boolean b) {
        final int pageType = this.pageType;
        if (pageType != 1) {
            if (pageType != 2) {
                if (pageType != 3) {
                    return;
                }
                if (b) {
                    ((RadioGroup)this.findCachedView(R.id.rg_category)).check(R.id.rb_share_count);
                }
                ((RadioButton)this.findCachedView(R.id.rb_new_publish)).setTextAppearance(this, R.style.text_normal);
                ((RadioButton)this.findCachedView(R.id.rb_person_count)).setTextAppearance(this, R.style.text_normal);
                ((RadioButton)this.findCachedView(R.id.rb_share_count)).setTextAppearance(this, R.style.text_bold);
                return;
            }
            if (b) {
                ((RadioGroup)this.findCachedView(R.id.rg_category)).check(R.id.rb_person_count);
            }
            ((RadioButton)this.findCachedView(R.id.rb_new_publish)).setTextAppearance(this, R.style.text_normal);
            ((RadioButton)this.findCachedView(R.id.rb_person_count)).setTextAppearance(this, R.style.text_bold);
        }
        else {
            if (b) {
                ((RadioGroup)this.findCachedView(R.id.rg_category)).check(R.id.rb_new_publish);
            }
            ((RadioButton)this.findCachedView(R.id.rb_new_publish)).setTextAppearance(this, R.style.text_bold);
            ((RadioButton)this.findCachedView(R.id.rb_person_count)).setTextAppearance(this, R.style.text_normal);
        }
        ((RadioButton)this.findCachedView(R.id.rb_share_count)).setTextAppearance(this, R.style.text_normal);
    }

    // Caches looked-up views by id.
    public View findCachedView(final int n) {
        // The map is created on first use. A null lookup result is stored but still reads as a
        // miss, so that id is searched again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View viewById;
        if ((viewById = (View)this.viewCache.get(n)) == null) {
            viewById = this.findViewById(n);
            this.viewCache.put(n, viewById);
        }
        return viewById;
    }

    @Override
    protected PromoBookListPresenter createPresenter() {
        return new PromoBookPresenterImpl(this);
    }

    /**
     * The flag is true for a first-page load, which replaces the list, and false for load-more,
     * which appends. The content view is shown before the response is checked.
     */
    @Override
    public void showPromoBookList(final boolean b, final BaseListBean<PromoBook> baseListBean) {
        ((StateLayout)this.findCachedView(R.id.state_layout)).showContent();
        if (baseListBean != null) {
            final BaseListBean.Page pager = baseListBean.getPager();
            // Overwritten even when null; a null pager is then handled as a failure.
            this.pageInfo = pager;
            // A missing response or missing pager is passed to `showPromoBookResult` as a failure
            // with an empty message.
            if (pager != null) {
                List<PromoBook> list = baseListBean.getList();
                // A null list is treated as an empty page, so the first page then shows the empty
                // view.
                if (list == null) {
                    list = new ArrayList<PromoBook>();
                }
                if (b) {
                    // The empty view is inflated only once and then reused. Its text depends on
                    // whether a keyword is applied.
                    if (this.adapter.getEmptyView() == null) {
                        final PromoBookListAdapter adapter = this.adapter;
                        final RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv_list);
                        adapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, (ViewGroup)this.findCachedView(R.id.rv_list), false));
                    }
                    final View viewById = this.adapter.getEmptyView().findViewById(R.id.tv_empty);
                    ((TextView)viewById).setText(StringsKt.isBlank(this.keyword) ? "暂无宣传信息" : "暂无该宣传信息");
                    // Replaces all items, then stops the spinner, re-enables load-more and scrolls
                    // back to the top so a new query starts at its first row.
                    this.adapter.setNewData(list);
                    final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
                    (swipeRefreshLayout).setRefreshing(false);
                    this.adapter.setEnableLoadMore(true);
                    final RecyclerView recyclerView2 = (RecyclerView)this.findCachedView(R.id.rv_list);
                    (recyclerView2).scrollToPosition(0);
                }
                else {
                    this.adapter.addData(list);
                }
                // Reaching or passing the page count ends load-more. True is passed when fewer
                // than 10 items are listed, hiding the end footer on a short list. For example,
                // page 2 of 2 with 8 items hides it, while 15 items keeps it. Otherwise, the
                // adapter is told to wait for the next scroll to the end.
                if (pager.getPageno() >= baseListBean.getPager().getPageCount()) {
                    final PromoBookListAdapter adapter2 = this.adapter;
                    adapter2.loadMoreEnd(adapter2.getItemCount() < 10);
                }
                else {
                    this.adapter.loadMoreComplete();
                }
            }
            else {
                this.showPromoBookResult(b, "");
            }
        }
        else {
            this.showPromoBookResult(b, "");
        }
    }

    @Override
    public void showPromoBookResult(final boolean b, final String s) {
        // A first-page failure clears `pageInfo`, so the next load-more starts at page 1. It also
        // shows the error state with its retry and stops the spinner. A load-more failure only
        // marks the footer as failed, so the user can retry by scrolling.
        if (b) {
            this.pageInfo = null;
            ((StateLayout)this.findCachedView(R.id.state_layout)).showError();
            final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
            (swipeRefreshLayout).setRefreshing(false);
        }
        else {
            this.adapter.loadMoreFail();
        }
        ToastUtils.showShort(s);
    }

    /**
     * Static helpers give the anonymous listeners access to private state and to `requestPage`.
     */
    public static final void loadData(final PromoBookListActivity promoBookListActivity, final int n, final boolean b) {
        promoBookListActivity.requestPage(n, b);
    }

    public static final void setKeyword(final PromoBookListActivity promoBookListActivity, final String keyword) {
        promoBookListActivity.keyword = keyword;
    }

    public static final void setPageType(final PromoBookListActivity promoBookListActivity, final int pageType) {
        promoBookListActivity.pageType = pageType;
    }

}
