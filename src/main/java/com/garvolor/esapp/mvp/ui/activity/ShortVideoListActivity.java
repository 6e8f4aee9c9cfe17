/*
 * Lists short videos with keyword search, pull-to-refresh and paged load-more, and lets the user
 * pin or delete a video. Every reload goes through loadVideos, which asks the presenter for one
 * page using the current keyword. The presenter answers through onVideoListLoaded or onLoadFailed,
 * and pin and delete requests answer through their own success and failure callbacks. The item
 * listeners in this package reach the private selection state and the pop-up window through the
 * static accessors, so selectedVideo must be set before requestSetTop or requestDelete runs. The
 * EventBus registration made in initParams is undone in onDestroy.
 */
package com.garvolor.esapp.mvp.ui.activity;

import kotlin.text.StringsKt;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ShortVideoListPresenter;
import com.garvolor.esapp.contract.ShortVideoListView;
import com.garvolor.esapp.presenter.ShortVideoPresenter;
import com.garvolor.esapp.event.ShortVideoListRefreshEvent;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.garvolor.esapp.mvp.ui.adapter.ShortVideoListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.dialog.ShortVideoOptPopWindow;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ShortVideoListActivity extends BaseActivity<ShortVideoListPresenter> implements ShortVideoListView {
    /**
     * Current search keyword, sent with every page request; empty means no filter. It changes only
     * when the submitted text differs from it, so submitting the same text again does not reload.
     */
    private String keyword = "";

    /**
     * Starts empty; setNewData replaces its contents on a refresh and addData appends on a
     * load-more.
     */
    private ShortVideoListAdapter adapter = new ShortVideoListAdapter(new ArrayList<ShortVideo>());
    /**
     * Adapter position of the last row whose child view was tapped, written by
     * VideoItemChildClickListener.
     */
    private int selectedPosition;
    /**
     * Video that the pin, edit and delete actions apply to; it is replaced on every child tap and
     * updated in place when pinning succeeds.
     */
    private ShortVideo selectedVideo;
    /**
     * Created on the first tap of a row's options icon and reused after that.
     */
    private ShortVideoOptPopWindow optPopWindow;
    /**
     * Created by the first pin or delete request and shared by both; each success or failure
     * callback dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Pager from the last response; load-more asks for its page number plus one. A failed refresh
     * or a response without a pager leaves it null, so the next load-more asks for page 1.
     */
    private BaseListBean.Page pageInfo;
    private final AddVideoClickListener addClickListener = new AddVideoClickListener();

    // Accessors used by the listener classes of this screen
    public static final void requestDelete(ShortVideoListActivity activity, String video_id) {
        activity.deleteVideo(video_id);
    }

    public static final ShortVideo getSelectedVideo(ShortVideoListActivity activity) {
        return activity.selectedVideo;
    }

    public static final ShortVideoOptPopWindow getOptPopWindow(ShortVideoListActivity activity) {
        return activity.optPopWindow;
    }

    /**
     * top is passed to the presenter unchanged; the child click listener sends 2 when the video's
     * is_top is 1, and 1 otherwise.
     */
    public static final void requestSetTop(ShortVideoListActivity activity, int top) {
        activity.setVideoTop(top);
    }

    public static final void setSelectedPosition(ShortVideoListActivity activity, int position) {
        activity.selectedPosition = position;
    }

    public static final void setSelectedVideo(ShortVideoListActivity activity, ShortVideo video) {
        activity.selectedVideo = video;
    }

    public static final void setOptPopWindow(ShortVideoListActivity activity, ShortVideoOptPopWindow window) {
        activity.optPopWindow = window;
    }

    @Override
    protected ShortVideoListPresenter createPresenter() {
        return new ShortVideoPresenter(this);
    }

    /**
     * A refresh replaces the list, re-enables load-more and scrolls to the top. Any other load
     * appends. Null data, or data without pager info, counts as a failure.
     */
    @Override
    public void onVideoListLoaded(boolean isRefresh, @Nullable BaseListBean<ShortVideo> listData) {
        ((StateLayout) findViewCached(R.id.state_layout)).hideAll();
        if (listData != null) {
            BaseListBean.Page page = listData.getPager();
            pageInfo = page;
            // pageInfo is stored before this null check, so a response without a pager also clears
            // it.
            if (page != null) {
                List<ShortVideo> videoList = listData.getList();
                // A missing list is treated as empty, so a refresh can still reach the empty view
                // below.
                if (videoList == null) videoList = new ArrayList<>();
                if (isRefresh) {
                    // The empty view is inflated once, using the list only for layout parameters
                    // without attaching to it, and is reused by later refreshes.
                    if (adapter.getEmptyView() == null) {
                        RecyclerView rvList = (RecyclerView) findViewCached(R.id.rv_list);
                        adapter.setEmptyView(LayoutInflater.from(rvList.getContext())
                                .inflate(R.layout.layout_list_empty, (RecyclerView) findViewCached(R.id.rv_list), false));
                    }
                    TextView textView = adapter.getEmptyView().findViewById(R.id.tv_empty);
                    // The empty-state text depends on whether a keyword is active; a keyword made
                    // only of whitespace counts as no keyword.
                    textView.setText(StringsKt.isBlank(keyword) ? "\u6682\u65e0\u77ed\u89c6\u9891" : "\u6682\u65e0\u8be5\u77ed\u89c6\u9891");
                    adapter.setNewData(videoList);
                    ((SwipeRefreshLayout) findViewCached(R.id.srl_layout)).setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    ((RecyclerView) findViewCached(R.id.rv_list)).scrollToPosition(0);
                } else {
                    adapter.addData(videoList);
                }
                // On the last page, for example page 3 of 3, load-more ends. Otherwise, for
                // example on page 2 of 3, it completes so the next scroll to the bottom asks for
                // page 3.
                if (page.getPageno() >= listData.getPager().getPageCount()) {
                    // the end footer is hidden while the list holds fewer than 10 items
                    adapter.loadMoreEnd(adapter.getItemCount() < 10);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                onLoadFailed(isRefresh, "");
            }
        } else {
            onLoadFailed(isRefresh, "");
        }
    }

    @Override
    public void onLoadFailed(boolean z, @NonNull String message) {
        // z is true for a refresh, where the error state covers the whole list and the spinner
        // stops. For a failed load-more only the adapter footer shows the failure, and the rows
        // already loaded stay.
        if (z) {
            pageInfo = null;
            ((StateLayout) findViewCached(R.id.state_layout)).showError();
            ((SwipeRefreshLayout) findViewCached(R.id.srl_layout)).setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
        ToastUtils.showShort(message);
    }

    @Override
    public void onDeleteSuccess(@NonNull String video_id) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // After a delete the first page is reloaded as a refresh rather than the row being removed
        // locally, so paging restarts from page 1.
        loadVideos(1, true);
        ToastUtils.showShort("\u5220\u9664\u6210\u529f");
    }

    @Override
    public void onDeleteFailed(@NonNull String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(message);
    }

    @Override
    public void onSetTopSuccess(@NonNull String video_id, int topValue) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The local flag is set first, but the refresh that follows replaces the list with server
        // data anyway.
        if (selectedVideo != null) {
            selectedVideo.set_top(topValue);
        }
        loadVideos(1, true);
        ToastUtils.showShort("\u64cd\u4f5c\u6210\u529f");
    }

    @Override
    public void onSetTopFailed(@NonNull String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(message);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_short_video_list);
    }

    @Override
    protected void initStatusBar() {
        // -1 is opaque white as an ARGB int, paired with dark status-bar icons.
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, 35)
                .flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) findViewCached(R.id.cab_actionbar)).setLeftBtn(v -> finish());
        EditText textView = (EditText) findViewCached(R.id.et_search);
        textView.setHint("请输入视频标题");
        // Submitting from the keyboard reloads page 1 only when the text differs from the current
        // keyword.
        textView.setOnEditorActionListener((textView1, i, keyEvent1) -> {
            KeyboardUtils.hideSoftInput(this);
            String textContent = textView.getText().toString();
            if (!keyword.equals(textContent)) {
                keyword = textContent;
                loadVideos(1, true);
            }
            return true;
        });

        ((StateLayout) findViewCached(R.id.state_layout)).setOnRetryClickListener(v -> loadData());
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewCached(R.id.srl_layout);
        refreshLayout.setColorSchemeResources(R.color.color_main);
        refreshLayout.setOnRefreshListener(() -> loadVideos(1, true));

        EditText editText = (EditText) findViewCached(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ImageButton ib_search_clear = (ImageButton) findViewCached(R.id.ib_search_clear);
                // The clear button is visible only while the field holds text.
                ib_search_clear.setVisibility((editable == null ? 0 : editable.length()) > 0 ? View.VISIBLE : View.GONE);
            }
        });
        ((EditText) findViewCached(R.id.et_search)).setOnEditorActionListener((textView1, i, keyEvent1) -> {
            findViewCached(R.id.tv_search).performClick();
            return true;
        });
        // Clearing reloads only if a keyword had been submitted; clearing text that was never
        // searched just empties the field.
        findViewCached(R.id.ib_search_clear).setOnClickListener(view -> {
            ((EditText) findViewCached(R.id.et_search)).setText("");
            if (!StringUtils.isEmpty(keyword)) {
                keyword = "";
                loadVideos(1, true);
            }
        });
        findViewCached(R.id.tv_search).setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(this);
            String keywords = ((EditText) findViewCached(R.id.et_search)).getText().toString();
            if (!keyword.equals(keywords)) {
                keyword = ((EditText) findViewCached(R.id.et_search)).getText().toString();
                loadVideos(1, true);
            }

        });

        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnLoadMoreListener(() -> {
            // With no pager yet this requests page 1; after page 2 has loaded it requests page 3.
            loadVideos((pageInfo != null ? pageInfo.getPageno() : 0) + 1, false);
        }, recyclerView);
        // Row taps use a shared stateless listener, while child taps need this activity to store
        // the selection.
        adapter.setOnItemClickListener(VideoItemClickListener.INSTANCE);
        adapter.setOnItemChildClickListener(new VideoItemChildClickListener(this));
        recyclerView.setAdapter(adapter);
        findViewCached(R.id.tv_video_add).setOnClickListener(addClickListener);
    }

    @Override
    protected void loadData() {
        ((StateLayout) findViewCached(R.id.state_layout)).showLoading();
        // Load-more stays off until onVideoListLoaded handles a refresh result and turns it back
        // on, so the footer cannot fire during the first load.
        adapter.setEnableLoadMore(false);
        // The pull spinner stays off here because the state layout already shows loading.
        loadVideos(1, false);
    }

    @Override
    protected void initParams(Bundle bundle) {
        EventBus.getDefault().register(this);
    }

    /**
     * Only the page and the keyword reach the presenter; refresh only decides whether the pull
     * spinner is shown.
     */
    private void loadVideos(int page, boolean refresh) {
        ((SwipeRefreshLayout) findViewCached(R.id.srl_layout)).setRefreshing(refresh);
        ShortVideoListPresenter presenter = getPresenter();
        // With a null presenter no request is sent.
        if (presenter != null) {
            presenter.searchVideos(page, keyword);
        }
    }

    private void deleteVideo(String video_id) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("提交中");
        }
        loadingDialog.show();
        ShortVideoListPresenter presenter = getPresenter();
        if (presenter != null) {
            // The id comes from selectedVideo, not from the caller's argument; with no selection
            // an empty id is sent.
            String shortLiveId = selectedVideo != null ? selectedVideo.getShort_live_id() : null;
            presenter.deleteVideo(shortLiveId != null ? shortLiveId : "");
        }
    }

    /**
     * i is the top value passed on unchanged to the presenter.
     */
    private void setVideoTop(int i) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("提交中");
        }
        loadingDialog.show();
        ShortVideoListPresenter presenter = getPresenter();
        if (presenter != null) {
            // As in deleteVideo, the id comes from the current selection, and an empty id is sent
            // when nothing is selected.
            String shortLiveId = selectedVideo != null ? selectedVideo.getShort_live_id() : null;
            presenter.setVideoTop(shortLiveId != null ? shortLiveId : "", i);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears down, matching the registration in initParams.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it can touch views; each event triggers a page-1 refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventShortVideoListRefresh(ShortVideoListRefreshEvent event) {
        loadVideos(1, true);
    }

    private HashMap viewCache;

    /**
     * Lookups are cached by view id. An id that is not found stores null, so it is looked up again
     * on the next call instead of staying cached.
     */
    public View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
