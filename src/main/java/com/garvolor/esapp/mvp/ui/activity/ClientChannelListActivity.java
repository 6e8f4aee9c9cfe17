/*
 * Shows a paged, searchable list of client channels and lets the user pick one entry, or up to
 * maxCount entries, which are returned to the caller as a Parcelable list. initParams takes
 * arguments from saved state or the intent, and readArguments creates the adapter, so it must run
 * before initView and loadData, which both use that adapter. loadPage sets the refresh spinner and
 * asks the presenter for a page; the view callbacks onChannelsLoaded and onLoadFailed then either
 * replace or append rows, depending on their boolean. The picks live both in the selected list and
 * in each item's selected flag, and markSelected keeps the two in step after every load. The dirty
 * flag turns a back press into a confirmation dialog.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ChannelListPresenter;
import com.garvolor.esapp.contract.ChannelListView;
import com.garvolor.esapp.presenter.ChannelListPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.ClientChannel;
import com.garvolor.esapp.mvp.ui.adapter.ClientChannelListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.widget.CommonActionBar;

import com.alsabex.base.view.activity.BaseActivity;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ClientChannelListActivity extends BaseActivity<ChannelListPresenter> implements ChannelListView {

    /**
     * Shared by the action bar's right button and tv_next. The right button opens the input screen for a
     * result; tv_next returns the current selection.
     */
    private final DebouncedClickListener actionListener = new DebouncedClickListener() {
        // Dispatches on the clicked view's id; a null view yields a null id and nothing happens.
        @Override
        public void onViewClick(View view) {
            Integer num = view != null ? view.getId() : null;
            if (num != null && num.intValue() == R.id.ib_right) {
                Bundle bundle = new Bundle();
                bundle.putInt("param_type", ClientChannelListActivity.this.type);
                // The request code is matched in onActivityResult, where a returned detail
                // replaces the whole selection.
                ActivityUtils.startActivityForResult(bundle, ClientChannelListActivity.this, ClientChannelInputActivity.class, ClientChannelListActivity.this.requestCode);
            } else if (num != null && num.intValue() == R.id.tv_next) {
                ClientChannelListActivity.this.returnResult();
            }
        }
    };
    /**
     * Created in readArguments with the current type; null until then.
     */
    private ClientChannelListAdapter adapter;
    /**
     * Set by every selection toggle and never cleared, so after any change both the back key and
     * the back button ask before leaving.
     */
    private boolean dirty;
    /**
     * Pager of the last load; load-more asks for its page number plus one, or page 1 while it is
     * null.
     */
    private BaseListBean.Page page;
    /**
     * Last submitted search term, not the live field text; search compares against it to skip
     * repeated searches.
     */
    private String keyword = "";
    private final int requestCode = 1001;
    /**
     * Maps a view id to its view; created on first lookup.
     */
    private HashMap viewCache;
    /**
     * At 1 or below, taps work in single-choice mode; above 1 they toggle up to this many picks.
     */
    private int maxCount = 1;
    /**
     * Ordered picks returned to the caller. Entries may come from the caller or from earlier
     * pages, so markSelected swaps in the instances of each newly loaded page.
     */
    private List<ClientChannel> selected = new ArrayList();
    /**
     * Sent to the adapter, the presenter and the input screen, and picks the title: 1, 2, or any
     * other value.
     */
    private int type = 1;

    public final String getKeyword() {
        return this.keyword;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Public entry point with the same arguments as loadPage.
     */
    public final void requestPage(int pageno, boolean refreshing) {
        loadPage(pageno, refreshing);
    }

    /* Swaps selected entries for the matching items of a loaded page and marks those items selected. */
    private final void markSelected(List<ClientChannel> list) {
        // Maps a position in selected to the loaded item with the same id. Changes are applied
        // after the loop because changing selected while iterating it would break the iterator.
        // Example: selected is [A id 5, B id 9] and the page holds a new object with id 9, so the
        // map is {1: new item}. If two loaded items share an id, both are flagged but the later
        // one wins the slot.
        HashMap<Integer, ClientChannel> hashMap = new HashMap<>();
        int i = 0;
        for (ClientChannel clientChannel : this.selected) {
            int i2 = i + 1;
            Iterator<ClientChannel> it = list.iterator();
            while (it.hasNext()) {
                ClientChannel clientChannel2 = it.next();
                if (Objects.equals(clientChannel.getCustomer_source_id(), clientChannel2.getCustomer_source_id())) {
                    clientChannel2.setSelected(true);
                    hashMap.put(Integer.valueOf(i), clientChannel2);
                }
            }
            i = i2;
        }
        Iterator<Map.Entry<Integer, ClientChannel>> it2 = hashMap.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<Integer, ClientChannel> entry = it2.next();
            int intValue = ((Number) entry.getKey()).intValue();
            ClientChannel clientChannel3 = entry.getValue();
            // Removing by index and inserting at the same index keeps the list's size and order.
            this.selected.remove(intValue);
            this.selected.add(intValue, clientChannel3);
        }
    }

    /**
     * Bundle keys match those written by onSaveInstanceState, so a fresh start and a restore take
     * the same path. With a null bundle the field defaults stay, but the adapter is still created.
     */
    private final void readArguments(Bundle arguments) {
        if (arguments != null) {
            this.type = arguments.getInt("param_type", 1);
            // A missing max count keeps the current value of 1.
            this.maxCount = arguments.getInt("param_max_count", this.maxCount);
            ArrayList parcelableArrayList = arguments.getParcelableArrayList("param_list");
            // A missing list becomes an empty selection rather than null.
            this.selected = parcelableArrayList == null ? new ArrayList() : parcelableArrayList;
        }
        this.adapter = new ClientChannelListAdapter(this.type, new ArrayList());
    }

    /**
     * i is the page number and z shows the swipe spinner. If the presenter is null, the spinner is
     * still set but no request is made.
     */
    private final void loadPage(int i, boolean z) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
        swipeRefreshLayout.setRefreshing(z);
        ChannelListPresenter channelListPresenter = (ChannelListPresenter) getPresenter();
        if (channelListPresenter != null) {
            channelListPresenter.loadChannelList(i, this.keyword, this.type);
        }
    }

    public final void returnResult() {
        Intent intent = new Intent();
        // Copied into a new ArrayList because the extra needs an ArrayList; -1 is
        // Activity.RESULT_OK.
        intent.putParcelableArrayListExtra("param_list", new ArrayList<>(this.selected));
        setResult(-1, intent);
        finish();
    }

    /**
     * Asks the user to confirm leaving: the left button finishes without a result, the right one
     * only closes the dialog.
     */
    private final void showExitDialog() {
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);
        CommonAlertDialog.setMessageWithDefaults(commonAlertDialog, "当前内容返回后不会保存，是否确定返回？", 0.0f, null, 0.0f, 0, 30, null);
        commonAlertDialog.setLeftButton(new ConfirmExitClickListener(commonAlertDialog), "确定");
        commonAlertDialog.setRightButton(new DismissClickListener(commonAlertDialog), "取消");
        commonAlertDialog.show();
    }

    @Override
    public void onChannelsLoaded(boolean flag1, BaseListBean<ClientChannel> baseListBean) {
        // A null response and a null pager are both reported as a failure with an empty message.
        if (baseListBean != null) {
            BaseListBean.Page page2 = baseListBean.getPager();
            // Stored before the null check, so a response without a pager also clears page.
            page = page2;
            if (page2 != null) {
                List<ClientChannel> list = baseListBean.getList();
                if (list == null) {
                    list = new ArrayList<>();
                }
                markSelected(list);
                BaseQuickAdapter quickAdapter = adapter;
                boolean flag = StringsKt.isBlank(keyword);
                // Replace mode: the empty view is inflated once, and its text depends on whether a
                // keyword is active. Load-more is re-enabled here after loadData disabled it, and
                // the list scrolls back to the top.
                if (flag1) {
                    if (quickAdapter.getEmptyView() == null) {
                        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rv_list);
                        quickAdapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) findViewCached(R.id.rv_list), false));
                    }
                    TextView emptyText = (TextView) quickAdapter.getEmptyView().findViewById(R.id.tv_empty);
                    emptyText.setText(flag ? "暂无信息" : "暂无该信息");
                    quickAdapter.setNewData(list);
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
                    swipeRefreshLayout.setRefreshing(false);
                    quickAdapter.setEnableLoadMore(true);
                    ((RecyclerView) findViewCached(R.id.rv_list)).scrollToPosition(0);
                } else {
                    quickAdapter.addData(list);
                }
                // At the last page, loadMoreEnd gets true when fewer than 10 rows are shown (for
                // example 3), which hides the end footer; otherwise the footer is only reset for
                // the next page.
                if (page2.getPageno() >= baseListBean.getPager().getPageCount()) {
                    quickAdapter.loadMoreEnd(quickAdapter.getItemCount() < 10);
                } else {
                    quickAdapter.loadMoreComplete();
                }
                List list2 = baseListBean.getList();
                if (list2 != null && list2.isEmpty()) {
                    // Only when this page is empty, nothing is shown yet and more pages exist.
                    // Example: pageno 1 of 3 with no rows leads to loadPage(2). The state layout
                    // is then left as it is.
                    if (quickAdapter.getData().size() <= 0 && baseListBean.getPager().getPageCount() > page2.getPageno()) {
                        // Empty page while more pages exist: go on with the next one
                        int pageno = 1;
                        if (page != null) {
                            pageno = 1 + page.getPageno();
                        }
                        loadPage(pageno, false);
                        return;
                    }
                }
                ((StateLayout) findViewCached(R.id.state_layout)).hideAll();
            } else {
                onLoadFailed(flag1, "");
            }
        } else {
            onLoadFailed(flag1, "");
        }
    }

    @Override
    public void onLoadFailed(boolean flag, String str) {
        // true means a replacing load failed: the full error screen is shown and page is cleared,
        // so the next load-more starts at page 1. false only marks the load-more footer as failed.
        if (flag) {
            this.page = null;
            ((StateLayout) findViewCached(R.id.state_layout)).showError();
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            this.adapter.loadMoreFail();
        }
        ToastUtils.showShort(str);
    }

    /**
     * Also called by retry. It shows the loading state and disables load-more until the first page
     * arrives.
     */
    @Override
    protected void loadData() {
        ((StateLayout) findViewCached(R.id.state_layout)).showLoading();
        this.adapter.setEnableLoadMore(false);
        loadPage(1, false);
    }

    /**
     * Because a stored null reads as a miss, an id that is not found is looked up again on every
     * call.
     */
    public View findViewCached(int i) {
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
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only the input screen's RESULT_OK with a detail counts; that detail becomes the only
        // pick and is returned at once.
        if (i == this.requestCode && i2 == -1 && intent != null) {
            ClientChannel clientChannel = (ClientChannel) intent.getParcelableExtra("param_detail");
            if (clientChannel != null) {
                this.selected.clear();
                this.selected.add(clientChannel);
                returnResult();
            }
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. The key is consumed only when the selection changed;
        // otherwise default handling finishes the activity.
        boolean z = i == 4;
        if (!z || !this.dirty) {
            return super.onKeyDown(i, keyEvent);
        }
        showExitDialog();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("param_type", this.type);
        bundle.putInt("param_max_count", this.maxCount);
        String str = "param_list";
        List<ClientChannel> list = this.selected;
        // The list is saved only when it is an ArrayList; otherwise null is stored and
        // readArguments restores an empty selection.
        bundle.putParcelableArrayList(str, list instanceof ArrayList ? (ArrayList) list : null);
    }

    @Override
    protected ChannelListPresenter createPresenter() {
        return new ChannelListPresenterImpl(this);
    }

    @Override
    protected void initStatusBar() {
        // White status bar with dark icons, using the keyboard options passed here.
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f).keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initView() {
        int i;
        CommonActionBar actionBar2 = (CommonActionBar) findViewCached(R.id.cab_actionbar);
        i = this.type;
        // Title comes from type: 1, 2, or any other value.
        if (i == 1) {
            actionBar2.setTitle("渠道/代理");
        } else if (i == 2) {
            actionBar2.setTitle("转介绍人");
        } else {
            actionBar2.setTitle("业主");
        }

        actionBar2.setRightBtn(actionListener);
        actionBar2.setLeftBtn(new BackClickListener());
        EditText editText = (EditText) findViewCached(R.id.et_search);
        editText.setHint("请输入搜索关键字");
        editText.setOnEditorActionListener(new EditorSearchListener());
        ((StateLayout) findViewCached(R.id.state_layout)).setOnRetryClickListener(new RetryClickListener());
        ((SwipeRefreshLayout) findViewCached(R.id.srl_layout)).setColorSchemeResources(R.color.app_main_color);
        ((SwipeRefreshLayout) findViewCached(R.id.srl_layout)).setOnRefreshListener(new RefreshListener());
        ((EditText) findViewCached(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ImageButton imageButton = (ImageButton) ClientChannelListActivity.this.findViewCached(R.id.ib_search_clear);
                // 0 is VISIBLE and 8 is GONE, so the clear button shows only while the field has
                // text.
                imageButton.setVisibility((editable != null ? editable.length() : 0) > 0 ? 0 : 8);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        ((EditText) findViewCached(R.id.et_search)).setOnEditorActionListener(new EditorSearchListener());
        ((ImageButton) findViewCached(R.id.ib_search_clear)).setOnClickListener(new ClearSearchClickListener());
        ((TextView) findViewCached(R.id.tv_search)).setOnClickListener(new SearchClickListener());
        ((TextView) findViewCached(R.id.tv_next)).setOnClickListener(this.actionListener);

        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        baseQuickAdapter.setOnLoadMoreListener(new LoadMoreListener(), (RecyclerView) findViewCached(R.id.rv_list));
        BaseQuickAdapter baseQuickAdapter2 = this.adapter;
        // Taps on rows that are not ClientChannel items, or on null items, are ignored.
        baseQuickAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapterHand, View view, int i) {
                Object item = adapterHand.getItem(i);
                if (!(item instanceof ClientChannel)) {
                    item = null;
                }
                ClientChannel clientChannel = (ClientChannel) item;
                if (clientChannel != null) {
                    // Single choice: tapping an unselected row clears every previous flag and
                    // replaces the selection. Other rows may change, so the whole list is redrawn.
                    // Tapping the selected row leaves nothing selected.
                    if (ClientChannelListActivity.this.maxCount <= 1) {
                        if (!clientChannel.isSelected()) {
                            ClientChannelListActivity.this.dirty = true;
                            clientChannel.setSelected(true);
                            Iterator it = ClientChannelListActivity.this.selected.iterator();
                            while (it.hasNext()) {
                                ((ClientChannel) it.next()).setSelected(false);
                            }
                            // Removing the list from itself empties it.
                            ClientChannelListActivity.this.selected.removeAll(ClientChannelListActivity.this.selected);
                            ClientChannelListActivity.this.selected.add(clientChannel);
                            adapterHand.notifyDataSetChanged();
                            return;
                        }
                        ClientChannelListActivity.this.dirty = true;
                        clientChannel.setSelected(false);
                        ClientChannelListActivity.this.selected.remove(clientChannel);
                    } else if (ClientChannelListActivity.this.selected.size() < ClientChannelListActivity.this.maxCount || clientChannel.isSelected()) {
                        ClientChannelListActivity.this.dirty = true;
                        clientChannel.setSelected(!clientChannel.isSelected());
                        if (clientChannel.isSelected()) {
                            ClientChannelListActivity.this.selected.add(clientChannel);
                        } else {
                            ClientChannelListActivity.this.selected.remove(clientChannel);
                        }
                    } else {
                        ToastUtils.showShort("最多可选" + ClientChannelListActivity.this.maxCount + "个");
                        return;
                    }
                    adapterHand.notifyItemChanged(i);
                }
            }
        });
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(R.id.rv_list);
        recyclerView2.setAdapter(this.adapter);
    }

    /**
     * Hides the keyboard and reloads page 1 with the spinner only when the field text differs from
     * the last keyword, so repeated taps with the same text do nothing.
     */
    private class SearchClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            KeyboardUtils.hideSoftInput(ClientChannelListActivity.this);

            if (!Objects.equals(keyword, ((EditText) findViewCached(R.id.et_search)).getText().toString())) {
                EditText editText = (EditText) findViewCached(R.id.et_search);
                ClientChannelListActivity.this.keyword = editText.getText().toString();
                loadPage(1, true);
            }
        }
    }

    /**
     * Asks for the page after the last loaded one, or page 1 when page is null.
     */
    private class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public final void onLoadMoreRequested() {
            ClientChannelListActivity activity = ClientChannelListActivity.this;
            int pageno = 1;
            if (ClientChannelListActivity.this.page != null) {
                pageno = 1 + ClientChannelListActivity.this.page.getPageno();
            }
            activity.loadPage(pageno, false);
        }
    }

    /**
     * Always empties the field, but reloads only when a search was active, so clearing unsubmitted
     * text costs no request.
     */
    private class ClearSearchClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            EditText editText = (EditText) ClientChannelListActivity.this.findViewCached(R.id.et_search);
            editText.setText("");
            if (!TextUtils.isEmpty(ClientChannelListActivity.this.keyword)) {
                ClientChannelListActivity.this.keyword = "";
                ClientChannelListActivity.this.loadPage(1, true);
            }
        }
    }

    /**
     * Any editor action, such as the keyboard's search key, goes through the search button's click
     * logic and is consumed.
     */
    private class EditorSearchListener implements TextView.OnEditorActionListener {
        @Override
        public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            ((TextView) ClientChannelListActivity.this.findViewCached(R.id.tv_search)).performClick();
            return true;
        }
    }

    /**
     * Pull to refresh reloads page 1 with the current keyword.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public final void onRefresh() {
            ClientChannelListActivity.this.loadPage(1, true);
        }
    }

    /**
     * Runs the whole first load again, including the loading state.
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            ClientChannelListActivity.this.loadData();
        }
    }

    /**
     * Same rule as the hardware back key: confirm only after a selection change.
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (ClientChannelListActivity.this.dirty) {
                ClientChannelListActivity.this.showExitDialog();
            } else {
                ClientChannelListActivity.this.finish();
            }
        }
    }

    /**
     * Dismisses the dialog and then finishes without setting a result.
     */
    public class ConfirmExitClickListener extends DebouncedClickListener {
        final CommonAlertDialog dialog;

        ConfirmExitClickListener(CommonAlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onViewClick(View view) {
            this.dialog.dismiss();
            ClientChannelListActivity.this.finish();
        }
    }

    @Override
    protected void initParams(Bundle bundle) {
        // Saved state takes precedence; intent extras are used only on a fresh start.
        if (bundle == null) {
            Intent intent = getIntent();
            bundle = intent.getExtras();
        }
        readArguments(bundle);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_channel_list);
    }
}
