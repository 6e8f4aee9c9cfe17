/*
 * Lists the system notices of one message type, with pull-to-refresh and paged load-more. Tapping
 * an item marks it read, then opens it either through the push router or in MessageDetailActivity.
 * The type comes from saved state or from the intent, and onSaveInstanceState writes it back under
 * the same key. Requests go to the presenter through loadPage. Results come back through
 * showNoticeList, showNoticeListError, onMarkReadSuccess and onDeleteSuccess, and each of these
 * updates the adapter. SingleClickToolbarListener and the dialog listeners reach the private type
 * and the presenter through the two static accessors.
 */
package com.garvolor.esapp.mvp.ui.activity;

import kotlin.TuplesKt;
import androidx.core.os.BundleKt;
import com.blankj.utilcode.util.ActivityUtils;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.MessageNoticeSystemListPresenter;
import com.garvolor.esapp.contract.MessageNoticeSystemListView;
import com.garvolor.esapp.presenter.NoticeSystemPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.MessageCenterGroup;
import com.garvolor.esapp.mvp.model.bean.MessageNoticeSystem;
import com.garvolor.esapp.mvp.ui.adapter.MessageNoticeSystemListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.jpush.JPushReceiver;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心 二级列表
 */
public final class MessageNoticeSystemListActivity extends BaseActivity<MessageNoticeSystemListPresenter> implements MessageNoticeSystemListView {

    /**
     * Set by readMessageType, and stays 0 when the key is absent.
     */
    private int messageType;
    private MessageNoticeSystemListAdapter adapter = new MessageNoticeSystemListAdapter(new ArrayList<>());
    /**
     * Paging info from the latest response that had one. Load-more asks for its page number plus
     * one, or for page 1 while no paging info has arrived.
     */
    private BaseListBean.Page pager;
    /**
     * Set on each click of an unread item.
     */
    private MessageNoticeSystem selectedMessage;
    private HashMap cachedViewMap;
    /**
     * A single instance serves as both the back button and the mark-all-read text button, and
     * tells them apart by view id.
     */
    private final SingleClickToolbarListener toolbarListener = new SingleClickToolbarListener(MessageNoticeSystemListActivity.this);

    // accessors for the toolbar and dialog listeners
    public static final int messageTypeOf(MessageNoticeSystemListActivity activity) {
        return activity.messageType;
    }

    public static final MessageNoticeSystemListPresenter presenterOf(MessageNoticeSystemListActivity activity) {
        return activity.getPresenter();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_notice_system);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Saved state is preferred over the intent extras, so a recreated screen keeps its type.
        Bundle param = savedInstanceState;
        if (param == null) {
            Bundle extras = getIntent().getExtras();
            param = extras;
        }
        readMessageType(param);
    }

    private void readMessageType(Bundle bundle) {
        // finish() only schedules closing, so the later setup steps still run with messageType
        // left at 0.
        if (bundle == null) {
            finish();
            return;
        }
        messageType = bundle.getInt("param_type", 0);
    }

    @Override
    protected void initListener() {
        // set title and back
        CommonActionBar actionBar = (CommonActionBar) getCachedView(R.id.cab_actionbar);
        // The title joins the type's name from MessageCenterGroup with a fixed suffix. The
        // empty-list text below uses the same name.
        actionBar.setTitle(MessageCenterGroup.CREATOR.getMessageTypeName(messageType) + "消息");
        actionBar.setLeftBtn(toolbarListener);

        // set failed
        ((StateLayout) getCachedView(R.id.state_layout)).setOnRetryClickListener(v -> initData());

        // set fresh listener
        ((SwipeRefreshLayout) getCachedView(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) getCachedView(R.id.srl_layout)).setOnRefreshListener(() -> loadPage(1, true));

        // set listView
        ((RecyclerView) getCachedView(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(this));
        // Example: after a response with page number 2, reaching the end of the list requests page
        // 3, without the refresh spinner.
        adapter.
                setOnLoadMoreListener(() -> loadPage(pager == null ? 1 : pager != null ? pager.getPageno() + 1 : 0, false), (RecyclerView) getCachedView(R.id.rv_list));
        adapter.setOnItemClickListener((quickAdapter, v, p) -> {
            // A position that holds no notice gives null, and the click is then ignored.
            MessageNoticeSystem item = quickAdapter.getItem(p) instanceof MessageNoticeSystem ? (MessageNoticeSystem) quickAdapter.getItem(p) : null;
            if (item == null) return;
            // Status 2 means read here, since onMarkReadSuccess and onDeleteSuccess set it. Only unread
            // items trigger a server call, and the position is passed so the view can refresh that
            // row.
            if (item.getStatus() != 2) {
                selectedMessage = item;
                MessageNoticeSystemListPresenter presenter = getPresenter();
                if (presenter != null) {
                    // A missing id is sent as an empty string rather than as null.
                    String message_push_detail_id = item.getMessage_push_detail_id();
                    if (message_push_detail_id == null) {
                        message_push_detail_id = "";
                    }
                    presenter.markNoticeRead(message_push_detail_id, p);
                }
            }
            // The router gets the first chance to open the item's extras. Only when it returns
            // false is the item passed to the detail screen, under the key that screen reads.
            if (!JPushReceiver.router.route(this, item.getExtras(), false)) {
                ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", item)), MessageDetailActivity.class);
            }
        });
        ((RecyclerView) getCachedView(R.id.rv_list)).setAdapter(adapter);
    }

    @Override
    protected void initStatusBar() {
        // -1 as a color int is opaque white, so dark status bar text is requested on top of it.
        ImmersionBar.with(this).statusBarColorInt(-1)
                .statusBarDarkFont(true, 0.2f).keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initData() {
        ((StateLayout) getCachedView(R.id.state_layout)).showLoading();
        // Load-more stays off until a refresh-type response turns it back on.
        adapter.setEnableLoadMore(false);
        // The first load is not treated as a pull-to-refresh, so the state layout's loading view
        // shows instead of the swipe spinner.
        loadPage(1, false);
    }


    /**
     * Sets the swipe spinner to match isRefresh, then asks the presenter for the page. With no
     * presenter, nothing is requested and the spinner keeps the state just set.
     */
    private void loadPage(int page, boolean isRefresh) {
        ((SwipeRefreshLayout) getCachedView(R.id.srl_layout)).setRefreshing(isRefresh);
        MessageNoticeSystemListPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadNoticeList(page, messageType);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showNoticeList(boolean isRefresh, BaseListBean<MessageNoticeSystem> response) {
        ((StateLayout) getCachedView(R.id.state_layout)).hideAll();
        // A null response is handled like a failure with an empty message.
        if (response == null) {
            showNoticeListError(isRefresh, "");
        } else {
            this.pager = response.getPager();
            BaseListBean.Page pager = this.pager;
            // Without paging info, the spinner and the load-more footer are reset and the list
            // data is left unchanged.
            if (pager != null) {
                List<MessageNoticeSystem> list = response.getList();
                // A missing list is treated as an empty page.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (isRefresh) {
                    // The empty view is null only until the first refresh-type response. The right
                    // toolbar button and the type-specific empty view are therefore set up once.
                    if (adapter.getEmptyView() == null) {
                        ((CommonActionBar) getCachedView(R.id.cab_actionbar)).setTxtRightBtnText("全部已读", toolbarListener);

                        // empty view
                        View emptyView = LayoutInflater.from(((RecyclerView) getCachedView(R.id.rv_list)).getContext())
                                .inflate(R.layout.layout_list_empty, (RecyclerView) getCachedView(R.id.rv_list), false);
                        View findViewById = emptyView.findViewById(R.id.tv_empty);
                        ((TextView) findViewById).setText("暂无" + MessageCenterGroup.CREATOR.getMessageTypeName(messageType) + "消息");
                        adapter.setEmptyView(emptyView);
                    }
                    // A refresh replaces the data, re-enables load-more and scrolls back to the
                    // top. Any other response appends its page instead.
                    adapter.setNewData(list);
                    ((SwipeRefreshLayout) getCachedView(R.id.srl_layout)).setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    ((RecyclerView) getCachedView(R.id.rv_list)).scrollToPosition(0);
                } else {
                    adapter.addData(list);
                }
                // Example: page 3 of 3 ends paging. The end flag passed is true when fewer than 10
                // items are loaded (for example 7), and false at 10 or more. Otherwise the footer
                // is reset for the next page.
                if (pager.getPageno() >= response.getPager().getPageCount()) {
                    adapter.loadMoreEnd(adapter.getItemCount() >= 10 ? false : true);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                ((SwipeRefreshLayout) getCachedView(R.id.srl_layout)).setRefreshing(false);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showNoticeListError(boolean isRefresh, String msg) {
        StateLayout layout = (StateLayout) getCachedView(R.id.state_layout);
        if (layout != null) {
            // A failed load-more while items are on screen only marks the footer as failed. A
            // failed refresh, or a failure with an empty list, shows the full error view.
            if (!isRefresh && !adapter.getData().isEmpty()) {
                adapter.loadMoreFail();
            } else {
                layout.showError();
            }
            ((SwipeRefreshLayout) getCachedView(R.id.srl_layout)).setRefreshing(false);
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void showMarkReadError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onMarkReadSuccess(int position) {
        // Does nothing if the position no longer holds an item.
        MessageNoticeSystem message = adapter.getItem(position);
        if (message != null) {
            // 2 is the value the click handler treats as read, so a second tap on this row skips
            // the server call.
            message.setStatus(2);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    protected MessageNoticeSystemListPresenter createPresenter() {
        return new NoticeSystemPresenterImpl(this);
    }

    @Override
    public void onDeleteSuccess() {
        // After the presenter reports success, every loaded item gets the read status locally,
        // then the whole list is redrawn.
        for (MessageNoticeSystem it : adapter.getData()) {
            it.setStatus(2);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteError(String str) {
        ToastUtils.showShort(str);
    }

    /**
     * Same lookup-once cache as in the detail screen. A null lookup is retried on the next call.
     */
    public View getCachedView(int resId) {
        if (cachedViewMap == null) cachedViewMap = new HashMap();
        View view = (View) cachedViewMap.get(resId);
        if (view == null) {
            view = findViewById(resId);
            cachedViewMap.put(resId, view);
        }
        return view;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with initParams, which reads this key from saved state before it falls back to the
        // intent.
        outState.putInt("param_type", messageType);
    }
}
