/*
 * Shows a paged, pull-to-refresh list of documents for an optional category, ordered by one of
 * three sort types and filtered by a search keyword, with a share action on each row. Requests go
 * out through loadDocuments to the presenter, which answers through showDocuments or showError.
 * Those methods swap the state layout, replace or append adapter data, and set load-more state
 * from the returned page info. sortType, searchKeyword and pager are the state shared between the
 * listeners and these callbacks, and sortType survives recreation through the saved-state bundle.
 * Views are looked up through findCachedView, whose cache is emptied in onDestroyView.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.DocumentPresenter;
import com.garvolor.esapp.contract.DocumentView;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.presenter.DocumentListPresenter;
import com.garvolor.esapp.mvp.model.bean.ArticleCategory;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.Document;
import com.garvolor.esapp.mvp.ui.adapter.DocumentListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.ShareHelper;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

import com.alsabex.base.view.fragment.BaseFragment;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DocumentListFragment extends BaseFragment<DocumentPresenter> implements DocumentView {
    /**
     * Sort code sent to the presenter: 1 for newest published, 2 for share count, 3 for read
     * count, matching the radio listener in initViews.
     */
    private int sortType = 1;
    /**
     * Last page info from the server. It is null until a load returns page info, and it decides
     * whether initViews shows the loading state.
     */
    private BaseListBean.Page pager;
    /**
     * Sent as-is with each request. When blank, the empty view shows the general "no documents"
     * hint instead of the "no such document" hint.
     */
    private String searchKeyword = "";
    /**
     * Read from the "category" argument. When null, an empty category id is requested.
     */
    private ArticleCategory category;
    /**
     * Maps view ids to views found under getView(). It is created lazily and emptied when the view
     * is destroyed.
     */
    private HashMap viewCache;

    /**
     * Created with the fragment rather than the view, so it and its data outlive onDestroyView.
     */
    private DocumentListAdapter adapter = new DocumentListAdapter(new ArrayList<Document>());

    @Override
    protected DocumentPresenter createPresenter() {
        return new DocumentListPresenter(this);
    }

    @Override
    protected View createView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_document_list, null);
        return view;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        Bundle arg = this.getArguments();
        if (arg != null) {
            arg.getInt("param_type", 0);
            category = arg.getParcelable("category");
        }
        if (savedInstanceState != null) {
            // Restores the order saved in onSaveInstanceState, defaulting to 1.
            sortType = savedInstanceState.getInt("sort_type", 1);
        }
    }

    @Override
    protected void loadData() {
        this.resetAndReload();
    }

    @Override
    protected void initViews() {
        // A null pager means no page has arrived yet. After recreation with data already loaded,
        // the loading overlay is skipped.
        if (this.pager==null) {
            ((StateLayout)this.findCachedView(R.id.state_layout)).showLoading();
        }
        ((StateLayout)this.findCachedView(R.id.state_layout)).setOnRetryClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DocumentListFragment.this.resetAndReload();
            }
        }));
        ((SwipeRefreshLayout)this.findCachedView(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout)this.findCachedView(R.id.srl_layout)).setOnRefreshListener((new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh asks for page 1 with the spinner on.
                DocumentListFragment.this.loadDocuments(1, true);
            }
        }));
        // This runs before the checked-change listener is attached, so checking the restored
        // button here does not trigger a reload.
        this.updateSortButtons(true);
        ((RadioGroup)this.findCachedView(R.id.rg_category)).setOnCheckedChangeListener((new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.rb_new_publish:
                        DocumentListFragment.this.sortType = 1;
                        break;
                    case R.id.rb_read_count:
                        DocumentListFragment.this.sortType = 3;
                        break;
                    case R.id.rb_share_count:
                        DocumentListFragment.this.sortType = 2;
                    default:
                }
                // false because the user has already checked the button, so only text styles
                // change.
                DocumentListFragment.this.updateSortButtons(false);
                DocumentListFragment.this.loadDocuments(1, true);
            }
        }));
        RecyclerView listView = (RecyclerView)this.findCachedView(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.adapter.setOnLoadMoreListener((new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                BaseListBean.Page page = DocumentListFragment.this.pager;
                // Requests the page after the last one received. For example, pager pageno 3
                // requests page 4, and no pager yet requests page 1.
                DocumentListFragment.this.loadDocuments(page != null ? DocumentListFragment.this.pager.getPageno() + 1 : 1, false);
            }
        }), (RecyclerView) findCachedView(R.id.rv_list));
        this.adapter.setOnItemClickListener(DocumentClickListener.INSTANCE);
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child view with this id starts sharing. Other child clicks are ignored.
                if (view.getId() == 2131363051) {
                    Object item = adapter.getItem(position);
                    Document document = item instanceof Document ? (Document)item : null;
                    if (document != null) {
                        Activity activity = DocumentListFragment.this.getActivity();
                        // Sharing is skipped when the fragment is detached or the host activity is
                        // finishing.
                        if (activity != null && !activity.isFinishing()) {
                            FragmentActivity hostActivity = DocumentListFragment.this.getActivity();
                            String title = document.getName();
                            if (title == null) {
                               title = "";
                            }

                            String name = document.getName();
                            // The share description repeats the document name used as the title.
                            final String description = (name == null) ? "" : name;
                            Company company = EasyApplication.Companion.getInstance().getUser().getInfo();
                            String url;
                            // Without company info the share link is left empty.
                            if (company != null) {
                                url = ServerUrls.Companion.getApiUrl(null)+("/article/seeLook?wechat_doc_id=" + document.getWechat_doc_id() +
                                                          "&c_center_uid=" + company.getCenter_uid() +
                                                          "&company_id=" + company.getMcid());
                                
                            } else {
                                url = "";
                            }

                            String docId =  document.getWechat_doc_id();
                            String shareId = (docId != null) ? docId : "";
                            String imgurl = "https://cdn.example/static/ic_document.png?imageView2/2/w/100/h/100";
                            // Hands title, description, link, a fixed thumbnail, a fixed tag and
                            // the document id (or "") to ShareHelper.
                            ShareHelper.Companion.shareLink(hostActivity, title, description, url, imgurl, null, "document_share_app", shareId);
                        }
                    }
                }
            }
        });
       RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv_list);
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * isRefresh only toggles the swipe spinner here. The presenter receives only the category id,
     * sort type, keyword and page number. With no presenter, no request is made.
     */
    private final void loadDocuments(int pageno,final boolean isRefresh) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
        refreshLayout.setRefreshing(isRefresh);
        DocumentPresenter presenter = this.getPresenter();
        if (presenter != null) {
            ArticleCategory currentCategory = category;
            String categoryId = currentCategory!=null ? currentCategory
                                     .getArticle_category_id() : null;
            if (categoryId==null) {
                categoryId = "";
            }

            presenter.getDocumentList(categoryId, this.sortType, this.searchKeyword, pageno);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in readArguments when the fragment is recreated.
        outState.putInt("sort_type", this.sortType);
    }

    @Override
    public void showDocuments(boolean isRefresh, BaseListBean<Document> bean) {
        StateLayout stateLayout = (StateLayout)this.findCachedView(R.id.state_layout);
        // findCachedView returns null once the view is gone, so a late response is dropped
        // entirely.
        if (stateLayout != null) {
            stateLayout.hideAll();
           SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
            refreshLayout.setRefreshing(false);
            if (bean != null) {
                BaseListBean.Page page = bean.getPager();
                // pager is stored even when null. In that case nothing else is updated, so the
                // list and its load-more state stay as they were.
                this.pager = page;
                if (page != null) {
                    List<Document> list = bean.getList();
                    if (list == null) {
                       list =  new ArrayList<>();
                    }

                    if (isRefresh) {
                        // The empty view is inflated once, against the RecyclerView without
                        // attaching, and reused on later refreshes.
                        if (this.adapter.getEmptyView() == null) {
                            DocumentListAdapter listAdapter = this.adapter;
                            LayoutInflater inflater = LayoutInflater.from(((RecyclerView) this.findCachedView(R.id.rv_list)).getContext());
                            listAdapter.setEmptyView(inflater.inflate(R.layout.layout_list_empty, (RecyclerView) this.findCachedView(R.id.rv_list), false));
                        }

                        TextView emptyText = (TextView) this.adapter.getEmptyView().findViewById(R.id.tv_empty);
                        String emptyHint;
                        // A blank keyword gives the general "no document info" hint. A non-blank
                        // one gives the "no such document" hint.
                        if (StringsKt.isBlank(this.searchKeyword)) {
                            emptyHint = "暂无文档信息";
                        } else {
                            emptyHint = "暂无该文档";
                        }

                        emptyText.setText(emptyHint);
                        this.adapter.setNewData(list);
                        refreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.srl_layout);
                        refreshLayout.setRefreshing(false);
                        // Re-enables load-more, which resetAndReload turns off.
                        this.adapter.setEnableLoadMore(true);
                        ((RecyclerView)this.findCachedView(R.id.rv_list)).scrollToPosition(0);
                    } else {
                        // Later pages are appended to the current list.
                        this.adapter.addData(list);
                    }

                    int pageno = page.getPageno();
                    BaseListBean.Page currentPage = bean.getPager();
                    // For example, page 3 of pageCount 3 ends paging, and loadMoreEnd gets true
                    // when the adapter reports fewer than 10 items. Page 2 of 5 calls
                    // loadMoreComplete, so the next scroll requests page 3.
                    if (pageno >= currentPage.getPageCount()) {
                         DocumentListAdapter listAdapter = this.adapter;
                         listAdapter.loadMoreEnd(listAdapter.getItemCount() < 10);
                    } else {
                        this.adapter.loadMoreComplete();
                    }
                }
            } else {
                // A null response is treated as an error, with a "data abnormal" toast.
                this.showError(isRefresh, "数据异常");
            }
        }

    }

    /**
     * Each new keyword reloads from page 1 with the spinner shown.
     */
    public final void setSearchKeyword(String searchStr) {
        this.searchKeyword = searchStr;
        this.loadDocuments(1, true);
    }

    /**
     * Gives the button of the current sortType one text appearance and the other two buttons
     * another. With updateButton true, it also checks that button in the group. An unknown
     * sortType changes nothing.
     */
    private final void updateSortButtons(boolean updateButton) {
       RadioButton button;
       Context context;
       int styleRes;
        switch(this.sortType) {
            case 1:
                if (updateButton) {
                    ((RadioGroup)this.findCachedView(R.id.rg_category)).check(R.id.rb_new_publish);
                }

                button = (RadioButton)this.findCachedView(R.id.rb_new_publish);
               context = this.getContext();
                styleRes = 2131952412;
                button.setTextAppearance(context, styleRes);
                button = (RadioButton)this.findCachedView(R.id.rb_share_count);
               context = this.getContext();
               styleRes = 2131952413;
                button.setTextAppearance(context, styleRes);
                break;
            case 2:
                if (updateButton) {
                    ((RadioGroup)this.findCachedView(R.id.rg_category)).check(R.id.rb_share_count);
                }

                button = (RadioButton)this.findCachedView(R.id.rb_new_publish);
               context = this.getContext();
                styleRes = 2131952413;
                button.setTextAppearance(context, styleRes);
                button = (RadioButton)this.findCachedView(R.id.rb_share_count);
               context = this.getContext();
               styleRes = 2131952412;
                button.setTextAppearance(context, styleRes);
                break;
            case 3:
                if (updateButton) {
                   ((RadioGroup)this.findCachedView(R.id.rg_category)).check(R.id.rb_read_count);
                }

                button = (RadioButton)this.findCachedView(R.id.rb_new_publish);
                context = this.getContext();
                styleRes = 2131952413;
                button.setTextAppearance(context, styleRes);
                button = (RadioButton)this.findCachedView(R.id.rb_share_count);
               context = this.getContext();
                styleRes = 2131952413;
                button.setTextAppearance(context, styleRes);
                button = (RadioButton)this.findCachedView(R.id.rb_read_count);
                context = this.getContext();
                styleRes = 2131952412;
                button.setTextAppearance(context, styleRes);
                // Sort 3 has already styled all three buttons, so it returns before the shared
                // read-count styling below.
                return;
            default:
                return;
        }

        // Reached only for sorts 1 and 2, where the read-count button is not the chosen one.
        RadioButton readButton = (RadioButton)this.findCachedView(R.id.rb_read_count);
        Context readContext = this.getContext();
        styleRes = 2131952413;
        readButton.setTextAppearance(readContext, styleRes);
    }

    public final void hideSortLayout() {
       Group group = (Group)this.findCachedView(R.id.g_sort_layout);
        if (group != null) {
            // 8 is View.GONE, so the sort controls take no space. Before the view exists, the
            // group is null and nothing happens.
            group.setVisibility(8);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views from the destroyed hierarchy so a recreated view is looked up afresh.
        this.clearViewCache();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns null while the fragment has no view. A null findViewById result is stored but then
     * looked up again on the next call, because a null entry is treated as missing.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
    @Override
    public void showError(boolean isRefresh, String msg) {
        StateLayout stateLayout = (StateLayout)findCachedView(R.id.state_layout);
        if (stateLayout != null) {
            // A failed refresh shows the full error state, whose retry calls resetAndReload. A
            // failed later page marks load-more as failed on the adapter instead.
            if (isRefresh) {
                stateLayout.showError();
            } else {
                adapter.loadMoreFail();
            }
           SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)findCachedView(R.id.srl_layout);
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(msg);
        }

    }

    /**
     * Shows the full-screen loading state and turns off load-more so it cannot fire while page 1
     * is loading. It passes false so the swipe spinner does not show on top of the loading state.
     */
    private  void resetAndReload() {
        ((StateLayout)findCachedView(R.id.state_layout)).showLoading();
        adapter.setEnableLoadMore(false);
        loadDocuments(1, false);
    }

}
