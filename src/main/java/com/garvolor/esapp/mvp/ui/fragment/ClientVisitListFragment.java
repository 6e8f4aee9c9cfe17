/*
 * Drives a paged client list: requestVisitList collects the current status id, the last submitted
 * keyword and the first selected tag from the tag popup, then asks the presenter for a page. The
 * presenter answers through showClientList or showClientError, which fill or extend the adapter,
 * switch load-more on or off and keep the latest page info in pager. Row actions that need a
 * request first record clickedClient and clickedPosition; the track, remark and tag callbacks read
 * them and then reset them to null and 0. A ClientEditedEvent only sets pendingRefresh, and
 * onResume turns it into a page-1 refresh once a page has loaded. Views are looked up through a
 * cache that onDestroyView clears.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.event.ClientEditedEvent;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult;
import com.garvolor.esapp.mvp.model.bean.ClientUnionTag;
import com.garvolor.esapp.mvp.model.bean.ClientVisitTrack;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus;
import com.garvolor.esapp.mvp.ui.activity.ClientInputCompanyActivity;
import com.garvolor.esapp.mvp.ui.adapter.ClientVisitListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.ClientTagFilterPopWindow;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.GoodsStatusFilterPopup;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.contract.ClientPresenter;
import com.garvolor.esapp.contract.ClientListView;
import com.garvolor.esapp.presenter.ClientPresenterImpl;
import com.garvolor.esapp.utils.DialingUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Visitor list screen. Pages through clients from the presenter, filtered by a search keyword, the
 * chosen status and the first selected union tag. Per-row actions go through the presenter, and
 * their results return through the ClientListView callbacks below.
 */
public final class ClientVisitListFragment extends BaseFragment<ClientPresenter> implements ClientListView {

    /**
     * Created on first use by showLoadingDialog and reused after that; the result callbacks
     * dismiss it, and the dial action passes this same instance to DialingUtils.
     */
    private LoadingDialog loadingDialog;

    // 收到客户修改事件后置位，在 onResume 中刷新列表
    private boolean pendingRefresh = false;

    /**
     * Holds a single status with id 1, so the status filter offers one choice; the status popup
     * shows this list.
     */
    private final List<GoodsFilterStatus> filterStatusList =
        kotlin.collections.CollectionsKt.mutableListOf(new GoodsFilterStatus[]{new GoodsFilterStatus(1, "最后访问时间")});

    /**
     * A fragment field rather than part of the view, so its rows are kept when the view is
     * destroyed and rebound later through bindToRecyclerView.
     */
    private ClientVisitListAdapter adapter = new ClientVisitListAdapter(new ArrayList<>());

    /**
     * Page info from the last successful response. Null means no page is loaded yet or the last
     * first-page load failed; onResume then does a full load, and load-more would ask for page 1.
     */
    private BaseListBean.Page pager;
    /**
     * The last keyword sent to the presenter, not the live text of et_search; search actions
     * compare against it so an unchanged keyword does not reload.
     */
    private String searchKeyword = "";

    /**
     * Same object as tagFilterPopWindow, seen as a popup view; kept so later taps re-show the
     * existing popup, and its selections, instead of building a new one.
     */
    private BasePopupView tagPopup;
    private ClientTagFilterPopWindow tagFilterPopWindow;
    private GoodsFilterStatus selectedFilterStatus;

    // 正在操作的客户及其列表位置，请求返回后用于更新界面
    private ClientInfo clickedClient;
    /**
     * Adapter position captured when the action started; showTagError removes the row at this
     * index and showTrackList refreshes and scrolls to it.
     */
    private int clickedPosition;

    private GoodsStatusFilterPopup filterPopup;

    /**
     * Maps view ids to views found under getView(); built lazily by _$_findCachedViewById.
     */
    private HashMap<Integer, View> _$_findViewCache;

    {
        // Field initializers and this block run in source order, so filterStatusList is already
        // filled and the default status is its first entry, id 1.
        selectedFilterStatus = kotlin.collections.CollectionsKt.first(filterStatusList);
    }

    /**
     * One debounced listener for both filter buttons, choosing the branch by the clicked view's
     * id.
     */
    private final DebouncedClickListener filterMoreClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // A null view gives a null id, so neither branch runs.
            Integer viewId = view != null ? view.getId() : null;
            if (viewId != null && viewId == R.id.tv_visit_filter) {
                // The status popup is built once; the selection and dismiss listeners below are
                // attached only at that point.
                if (filterPopup == null) {
                    Context context = ClientVisitListFragment.this.getContext();
                    filterPopup = new GoodsStatusFilterPopup(context, filterStatusList);
                    filterPopup.setListener(new GoodsStatusFilterPopup.OnStatusSelectedListener() {
                        @Override
                        public void onStatusSelected(GoodsFilterStatus status) {
                            PopupWindow popupWindow = filterPopup;
                            popupWindow.dismiss();
                            // Picking the status that is already active just closes the popup;
                            // only a different id updates the label and reloads page 1 with the
                            // swipe spinner.
                            if (selectedFilterStatus.getId() != status.getId()) {
                                selectedFilterStatus = status;
                                TextView textView = (TextView) ClientVisitListFragment.this._$_findCachedViewById(R.id.tv_visit_filter);
                                textView.setText(selectedFilterStatus.getName());
                                ClientVisitListFragment.this.requestVisitList(1, true);
                            }
                        }
                    });
                    PopupWindow popupWindow = filterPopup;
                    // Opening the popup colours the label with color_main, so dismissing it, by
                    // selection or otherwise, restores the grey colour.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public final void onDismiss() {
                            ((TextView) ClientVisitListFragment.this._$_findCachedViewById(R.id.tv_visit_filter))
                                    .setTextColor(ClientVisitListFragment.this.getResources().getColor(R.color.color_ff666666));
                        }
                    });
                }
                ((TextView) ClientVisitListFragment.this._$_findCachedViewById(R.id.tv_visit_filter))
                        .setTextColor(ClientVisitListFragment.this.getResources().getColor(R.color.color_main));
                GoodsFilterStatus status = selectedFilterStatus;
                // Marks the current status in the popup, using the status id as the position
                // value.
                filterPopup.setSelectedPosition(status != null ? status.getId() : null);
                PopupWindow popupWindow = filterPopup;
                // The popup drops down under v_top_line rather than under the tapped label.
                popupWindow.showAsDropDown(ClientVisitListFragment.this._$_findCachedViewById(R.id.v_top_line));
            } else if (viewId != null && viewId == R.id.tv_visit_filter_more) {
                // The tag popup is built on the first tap; later taps call show on the same
                // instance.
                if (tagPopup == null) {
                    Context context = ClientVisitListFragment.this.getContext();
                    ClientTagResult tagResult = new ClientTagResult(null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0, null, 0, 0, 0, 0);
                    // Confirm handler: saves the popup's current selections and reloads page 1
                    // with the swipe spinner.
                    DebouncedClickListener confirmListener = new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                            ClientTagFilterPopWindow popWindow = tagFilterPopWindow;
                            if (popWindow != null) {
                                // Runs before the reload, which reads the selection back through
                                // getFilterData in requestVisitList.
                                popWindow.saveFilterData();
                            }
                            ClientVisitListFragment.this.requestVisitList(1, true);
                        }
                    };
                    tagFilterPopWindow = new ClientTagFilterPopWindow(context, tagResult, confirmListener, 1, null);
                    XPopup.Builder builder = new XPopup.Builder(ClientVisitListFragment.this.getContext());
                    // The drawer slides in from the right edge and shades the status bar.
                    builder.popupPosition(com.lxj.xpopup.enums.PopupPosition.Right);
                    builder.hasStatusBarShadow(true);
                    BasePopupView popupView = tagFilterPopWindow;
                    builder.asCustom(popupView);
                    popupView.show();
                    tagPopup = popupView;
                } else {
                    tagPopup.show();
                }
            }
        }
    };

    /**
     * Creates the dialog the first time and reuses it afterwards; each call replaces the message
     * before showing it.
     */
    public final void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            Context context = getContext();
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * Initial and retry path: shows the full-screen loading state instead of the swipe spinner,
     * which is why isRefresh is false here.
     */
    private final void loadFirstPage() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        requestVisitList(1, false);
    }

    /**
     * Builds a page request from the fragment's current filters. isRefresh controls only the swipe
     * spinner; load-more passes false because the adapter footer shows its own progress.
     */
    private final void requestVisitList(int page, boolean isRefresh) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        swipeRefreshLayout.setRefreshing(isRefresh);
        ClientPresenter presenter = getPresenter();
        if (presenter != null) {
            int filterId = this.selectedFilterStatus.getId();
            String keyword = this.searchKeyword;
            ClientTagFilterPopWindow clientTagFilterPopWindow = this.tagFilterPopWindow;
            String unionTagId = "";
            if (clientTagFilterPopWindow != null) {
                Map<String, List<ClientUnionTag>> filterData = clientTagFilterPopWindow.getFilterData();
                // Tag selections are read from the list stored under this key in the popup's
                // filter data; a missing popup, map or list leaves unionTagId empty.
                List<ClientUnionTag> tags = filterData != null ? filterData.get("iphoneus") : null;
                if (tags != null) {
                    // 取第一个处于选中状态的标签
                    ClientUnionTag target = null;
                    Iterator<ClientUnionTag> iterator = tags.iterator();
                    while (iterator.hasNext()) {
                        ClientUnionTag next = iterator.next();
                        if (next.getState() == 1) {
                            target = next;
                            break;
                        }
                    }
                    // If no tag has state 1, or the selected tag has a null id, the request is
                    // sent with an empty tag id.
                    if (target != null) {
                        String tagId = target.getUnionTagID();
                        if (tagId != null) {
                            unionTagId = tagId;
                        }
                    }
                }
            }
            // Results arrive in showClientList or showClientError; isFirstPage there separates a
            // replace from an append.
            presenter.loadClients(page, filterId, keyword, unionTagId);
        }
    }

    @Override
    protected void initListeners() {
        // Wires search, filters, retry, pull-to-refresh and the list; every reload goes through
        // requestVisitList.
        int searchId = R.id.et_search;
        final EditText editText = (EditText) _$_findCachedViewById(searchId);
        editText.setHint("请搜索客户姓名/电话号码");
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput((EditText) ClientVisitListFragment.this._$_findCachedViewById(R.id.et_search));
                // Reloads only when the typed text differs from the last submitted keyword, so
                // submitting the same text twice sends one request.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(searchKeyword, editText.getText().toString())) {
                    searchKeyword = editText.getText().toString();
                    requestVisitList(1, true);
                }
                return true;
            }
        });
        ((EditText) _$_findCachedViewById(searchId)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ImageButton imageButton = (ImageButton) ClientVisitListFragment.this._$_findCachedViewById(R.id.ib_search_clear);
                // 8 is View.GONE and 0 is View.VISIBLE: the clear button shows only while the
                // field holds at least one character.
                int visibility = 8;
                if (editable != null ? !(editable.length() <= 0) : false) {
                    visibility = 0;
                }
                imageButton.setVisibility(visibility);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        ((EditText) _$_findCachedViewById(searchId)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                ((TextView) ClientVisitListFragment.this._$_findCachedViewById(R.id.tv_search)).performClick();
                return true;
            }
        });
        ((ImageButton) _$_findCachedViewById(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((EditText) ClientVisitListFragment.this._$_findCachedViewById(R.id.et_search)).setText("");
                // The field is always emptied, but the list reloads only if a keyword was actually
                // in effect.
                if (!com.blankj.utilcode.util.StringUtils.isEmpty(searchKeyword)) {
                    searchKeyword = "";
                    requestVisitList(1, true);
                }
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput((EditText) ClientVisitListFragment.this._$_findCachedViewById(R.id.et_search));
                // Same rule as the keyboard path: hide the keyboard, then reload only when the
                // text differs from searchKeyword.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(searchKeyword, ((EditText) ClientVisitListFragment.this._$_findCachedViewById(R.id.et_search)).getText().toString())) {
                    EditText searchText = (EditText) ClientVisitListFragment.this._$_findCachedViewById(R.id.et_search);
                    searchKeyword = searchText.getText().toString();
                    requestVisitList(1, true);
                }
            }
        });
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_visit_filter);
        // Both the status label and the category label are hidden; tv_visit_filter_more stays
        // visible and uses the shared filter listener.
        textView.setVisibility(8);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_visit_cert_category);
        textView2.setVisibility(8);
        ((TextView) _$_findCachedViewById(R.id.tv_visit_filter_more)).setOnClickListener(this.filterMoreClickListener);
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ClientVisitListFragment.this.loadFirstPage();
            }
        });
        int refreshLayoutId = R.id.srl_layout;
        ((SwipeRefreshLayout) _$_findCachedViewById(refreshLayoutId)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) _$_findCachedViewById(refreshLayoutId)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh always restarts from page 1 with the current keyword, status and
                // tag.
                requestVisitList(1, true);
            }
        });
        int listId = R.id.rv_list;
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(listId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ClientVisitListAdapter clientVisitListAdapter = this.adapter;
        // Binds the adapter, which is kept across view recreation, to the newly inflated
        // RecyclerView.
        clientVisitListAdapter.bindToRecyclerView((RecyclerView) _$_findCachedViewById(listId));
        // Adapter listeners are attached only while no page is loaded yet.
        if (this.pager == null) {
            // Load-more stays off until showClientList enables it after the first page based on
            // the page count.
            clientVisitListAdapter.setEnableLoadMore(false);
            clientVisitListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public final void onLoadMoreRequested() {
                    BaseListBean.Page page = pager;
                    // Asks for the page after the last loaded one: pageno 2 requests page 3; with
                    // no pager it asks for page 1.
                    requestVisitList((page != null ? page.getPageno() : 0) + 1, false);
                }
            }, (RecyclerView) _$_findCachedViewById(listId));
            // A tap on the row itself opens the detail screen through the shared singleton
            // listener.
            clientVisitListAdapter.setOnItemClickListener(ItemClickListener.INSTANCE);
            clientVisitListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                    Object item = baseQuickAdapter.getItem(position);
                    final ClientInfo clientInfo = item instanceof ClientInfo ? (ClientInfo) item : null;
                    // Child clicks on anything other than a ClientInfo item are ignored.
                    if (clientInfo == null) {
                        return;
                    }
                    switch (view.getId()) {
                        case R.id.tv_client_online_guide:
                            // Only lock_type 1 can continue to the add-client screen; 3 and 4 each
                            // get their own message and any other value a generic one.
                            if (clientInfo.getLock_type() == 3) {
                                com.blankj.utilcode.util.ToastUtils.showShort("该用户已经是您的客户");
                                return;
                            }
                            if (clientInfo.getLock_type() == 4) {
                                com.blankj.utilcode.util.ToastUtils.showShort("该用户已经被其他人添加为客户");
                                return;
                            }
                            if (clientInfo.getLock_type() != 1) {
                                com.blankj.utilcode.util.ToastUtils.showShort("该用户已被添加为客户");
                                return;
                            }
                            // The add screen gets a Dialing built from the visitor's name and
                            // phone, the visitor id, and type 3.
                            kotlin.Pair[] pairs = new kotlin.Pair[3];
                            String name = clientInfo.getName();
                            String clientPhone = clientInfo.getPhone();
                            pairs[0] = kotlin.TuplesKt.to("param_item",
                                    new Dialing(false, null, clientPhone, name, 0L, "", 0, 0, null, 0, 0));
                            pairs[1] = kotlin.TuplesKt.to("param_id", clientInfo.getVisitor_id());
                            pairs[2] = kotlin.TuplesKt.to("param_type", 3);
                            com.blankj.utilcode.util.ActivityUtils.startActivity(androidx.core.os.BundleKt.bundleOf(pairs), ClientInputCompanyActivity.class);
                            return;
                        case R.id.tv_client_ignore:
                            Context context = ClientVisitListFragment.this.getContext();
                            final CommonAlertDialog dialog = new CommonAlertDialog(context);
                            // Confirmation dialog; the left button confirms and the right button
                            // only closes it.
                            CommonAlertDialog.setMessageWithDefaults(dialog, "您是否确定将该用户删除？", 0.0f, null, 0.0f, 0, 30, null);
                            dialog.setLeftButton(new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View view) {
                                    dialog.dismiss();
                                    // The loading dialog stays up until showTagError dismisses it.
                                    ClientVisitListFragment.this.showLoadingDialog("处理中");
                                    // Remembered before the request so showTagError removes
                                    // this row.
                                    ClientVisitListFragment.this.clickedClient = clientInfo;
                                    ClientVisitListFragment.this.clickedPosition = position;
                                    ClientPresenter clientPresenter = ClientVisitListFragment.this.getPresenter();
                                    if (clientPresenter != null) {
                                        String visitor_id = clientInfo.getVisitor_id();
                                        // A null visitor id is sent as an empty string.
                                        clientPresenter.loadClient(visitor_id == null ? "" : visitor_id);
                                    }
                                }
                            }, "确定");
                            dialog.setRightButton(new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View view) {
                                    dialog.dismiss();
                                }
                            }, "取消");
                            dialog.show();
                            return;
                        case R.id.tv_client_message:
                            com.blankj.utilcode.util.ToastUtils.showShort("该功能暂未开通");
                            return;
                        // Shows the loading dialog, then asks DialingUtils for a masked number,
                        // passing the same dialog instance along; null phone or union id become
                        // empty strings.
                        case R.id.tv_dial_call:
                            ClientVisitListFragment.this.showLoadingDialog("处理中");
                            DialingUtils.Companion companion = DialingUtils.companion;
                            Context dialContext = ClientVisitListFragment.this.getContext();
                            String phone = clientInfo.getPhone();
                            if (phone == null) {
                                phone = "";
                            }
                            String union_id = clientInfo.getUnion_id();
                            companion.requestSecretPhone(dialContext, phone, 1, union_id != null ? union_id : "", null, null, null, null, ClientVisitListFragment.this.loadingDialog);
                            return;
                        // The first tap on expand fetches tracks; once fetched, taps only toggle
                        // the expanded state locally.
                        case R.id.tv_visit_expand:
                            int trackCount = 0;
                            if (!clientInfo.getHasGetMoreTrack()) {
                                ClientVisitListFragment.this.showLoadingDialog("获取中");
                                ClientVisitListFragment.this.clickedClient = clientInfo;
                                ClientVisitListFragment.this.clickedPosition = position;
                                String count = clientInfo.getCount();
                                if (count != null) {
                                    // A null or non-numeric count falls back to 0 tracks.
                                    Integer countInt = kotlin.text.StringsKt.toIntOrNull(count);
                                    if (countInt != null) {
                                        trackCount = countInt;
                                    }
                                }
                                ClientPresenter clientPresenter = ClientVisitListFragment.this.getPresenter();
                                if (clientPresenter != null) {
                                    String visitor_id = clientInfo.getVisitor_id();
                                    if (visitor_id == null) {
                                        visitor_id = "";
                                    }
                                    // At most 10 tracks are requested: a count of "25" asks for
                                    // 10, "4" asks for 4.
                                    if (trackCount > 10) {
                                        trackCount = 10;
                                    }
                                    String centerUid = "";
                                    // The center uid comes from the logged-in user's company info
                                    // and is empty when that info or its field is null.
                                    Company company = EasyApplication.Companion.getInstance().getUser().getInfo();
                                    if (company != null) {
                                        String center_uid = company.getCenter_uid();
                                        if (center_uid != null) {
                                            centerUid = center_uid;
                                        }
                                    }
                                    // Results return through showTrackList or showTrackError, both
                                    // of which use clickedClient and clickedPosition saved above.
                                    clientPresenter.loadClientsByType(visitor_id, trackCount, centerUid);
                                }
                                return;
                            }
                            // Toggles without a request and redraws the row; expanding also
                            // scrolls the row to the top so the opened tracks are in view.
                            clientInfo.setExpand(!clientInfo.isExpand());
                            ClientVisitListFragment.this.adapter.notifyItemChanged(position);
                            if (clientInfo.isExpand()) {
                                RecyclerView listView = (RecyclerView) ClientVisitListFragment.this._$_findCachedViewById(R.id.rv_list);
                                RecyclerView.LayoutManager layoutManager = listView != null ? listView.getLayoutManager() : null;
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) (layoutManager instanceof LinearLayoutManager ? layoutManager : null);
                                if (linearLayoutManager != null) {
                                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                                }
                            }
                            return;
                        default:
                            return;
                    }
                }
            });
        }
    }

    @Override
    public void showTrackList(BaseListBean<ClientVisitTrack> baseListBean) {
        // Track request succeeded: marks the saved client as expanded and as already having its
        // tracks, so later expand taps only toggle.
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ClientInfo clientInfo = this.clickedClient;
        if (clientInfo != null) {
            clientInfo.setExpand(true);
            clientInfo.setHasGetMoreTrack(true);
            // The client's biz list is cleared and refilled in place; a null response or list
            // leaves it empty, and a null biz list skips the copy.
            List biz = clientInfo.getBiz();
            if (biz != null) {
                biz.clear();
                List<ClientVisitTrack> tracks;
                if (baseListBean == null || (tracks = baseListBean.getList()) == null) {
                    tracks = kotlin.collections.CollectionsKt.emptyList();
                }
                biz.addAll(tracks);
            }
            // Redraws the saved row and scrolls it to the top, matching the local expand path.
            this.adapter.notifyItemChanged(this.clickedPosition);
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
            RecyclerView.LayoutManager layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) (layoutManager instanceof LinearLayoutManager ? layoutManager : null);
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPositionWithOffset(this.clickedPosition, 0);
            }
        }
        // Clears the saved action so a later callback cannot reuse this row.
        this.clickedClient = null;
        this.clickedPosition = 0;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent; the base fragment attaches the returned view.
        View inflate = layoutInflater.inflate(R.layout.fragment_client_visit_list, null);
        return inflate;
    }

    @Override
    public void showTrackError(String msg) {
        // Track request failed: the row stays unchanged and hasGetMoreTrack stays false, so the
        // next expand tap requests again.
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
        this.clickedClient = null;
        this.clickedPosition = 0;
    }

    @Override
    public void showRemarkError(String msg) {
        // Dismisses the loading dialog, shows the message and clears the saved row without
        // changing the list.
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
        this.clickedClient = null;
        this.clickedPosition = 0;
    }

    @Override
    public void showTagError(String union_id) {
        // Result of the ignore request: the row saved at clickedPosition is removed from the
        // adapter.
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        com.blankj.utilcode.util.ToastUtils.showShort("已忽略");
        this.adapter.remove(this.clickedPosition);
        this.clickedClient = null;
        this.clickedPosition = 0;
    }

    @Override
    public void showClientError(boolean isFirstPage, String msg) {
        // A failed first page clears pager, so the next onResume reloads from scratch, and shows
        // the error state with its retry action.
        if (isFirstPage) {
            this.pager = null;
            StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
            if (stateLayout != null) {
                stateLayout.showError();
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
                swipeRefreshLayout.setRefreshing(false);
            } else {
                // When the view is gone the failure is dropped without a toast.
                return;
            }
        } else {
            // A failed later page marks the load-more footer as failed and keeps the rows already
            // loaded.
            this.adapter.loadMoreFail();
        }
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }

    /**
     * Ignored when the view is gone. A null body, or one without a pager, is handled as an error
     * with an empty message.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void showClientList(boolean isFirstPage, BaseListBean<ClientInfo> baseListBean) {
        // A null state layout means the view is gone.
        StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        if (stateLayout != null) {
            stateLayout.hideAll();
            if (baseListBean != null) {
                BaseListBean.Page newPager = baseListBean.getPager();
                // pager is replaced by every response, even one without page info, where it
                // becomes null.
                this.pager = newPager;
                if (newPager != null) {
                    if (isFirstPage) {
                        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_visit_num);
                        // The header shows the server's total count, not the number of rows loaded
                        // so far.
                        textView.setText("当前共有" + newPager.getTotal() + "条商机");
                        // The empty view is inflated once and reused on later first-page loads.
                        if (this.adapter.getEmptyView() == null) {
                            ClientVisitListAdapter clientVisitListAdapter = this.adapter;
                            View inflate = LayoutInflater.from(((RecyclerView) _$_findCachedViewById(R.id.rv_list)).getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) _$_findCachedViewById(R.id.rv_list), false);
                            View emptyText = inflate.findViewById(R.id.tv_empty);
                            ((TextView) emptyText).setText("暂无访客信息");
                            clientVisitListAdapter.setEmptyView(inflate);
                        }
                        ClientVisitListAdapter clientVisitListAdapter2 = this.adapter;
                        List list = baseListBean.getList();
                        if (list == null) {
                            list = new ArrayList();
                        }
                        // The first page replaces all rows; a null list becomes an empty one,
                        // which shows the empty view.
                        clientVisitListAdapter2.setNewData(list);
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
                        swipeRefreshLayout.setRefreshing(false);
                        ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                        ClientVisitListAdapter clientVisitListAdapter3 = this.adapter;
                        int pageno = newPager.getPageno();
                        BaseListBean.Page pager3 = baseListBean.getPager();
                        // Enables load-more while pages remain: pageno 1 of 3 enables it, pageno 3
                        // of 3 leaves it off.
                        clientVisitListAdapter3.setEnableLoadMore(pageno < pager3.getPageCount());
                        return;
                    }
                    ClientVisitListAdapter clientVisitListAdapter4 = this.adapter;
                    List list2 = baseListBean.getList();
                    if (list2 == null) {
                        list2 = new ArrayList();
                    }
                    // Later pages are appended to the rows already shown.
                    clientVisitListAdapter4.addData(list2);
                    int pageno2 = newPager.getPageno();
                    BaseListBean.Page pager4 = baseListBean.getPager();
                    // With pageno 3 of 3 the footer is put in its end state and stops asking for
                    // more; pageno 2 of 3 only ends the current load so more can follow.
                    if (pageno2 >= pager4.getPageCount()) {
                        this.adapter.loadMoreEnd();
                    } else {
                        this.adapter.loadMoreComplete();
                    }
                } else {
                    // A response without page info is handled like a failed request with an empty
                    // message.
                    showClientError(isFirstPage, "");
                }
            } else {
                showClientError(isFirstPage, "");
            }
        }
    }

    @Override
    protected void initData() {
        // Registered for the fragment's lifetime so onEventClientModify can flag a refresh.
        EventBus.getDefault().register(this);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap<Integer, View> cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // 缓存 findViewById 的结果
    public View _$_findCachedViewById(int viewId) {
        // The map is created on first lookup and lives until the fragment is gone.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = this._$_findViewCache.get(viewId);
        // Views found under the current root are cached; with no root the lookup returns null and
        // nothing is cached.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected ClientPresenter createPresenter() {
        // The presenter is given this fragment as its view, which is how results reach the
        // callbacks above.
        return new ClientPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with initData. Registration spans the whole fragment lifetime, so events
        // arriving in the background still set the flag.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache holds views of the old layout, so it is cleared when the view is destroyed;
        // lookups after recreation then find the new views.
        _$_clearFindViewByIdCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventClientModify(ClientEditedEvent event) {
        // Only marks the list stale; the reload waits for onResume so it runs while the screen is
        // visible.
        this.pendingRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no loaded page a full first-page load runs; otherwise an edit flagged while away
        // triggers one swipe-style refresh of page 1.
        if (this.pager == null) {
            loadFirstPage();
        } else if (this.pendingRefresh) {
            this.pendingRefresh = false;
            requestVisitList(1, true);
        }
    }
}
