/*
 * Shows a paged list of dial leads with tag filters, manual number entry, per-item follow-up
 * actions and a toggle for the PC communication channel, all driven through a presenter. On first
 * resume, loadFirstPage asks the presenter for client dialing info and page 1. The presenter
 * answers through showClientDialing, showDialingList, showTaskResult, showTaskTab and
 * showTaskCount. The fields selectedDialing and selectedPosition hold the item last tapped, which
 * later actions and results act on. The field page holds the last pager received, and it decides
 * whether onResume does a full load. EventBus events set needRefresh, which the next onResume
 * consumes.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.DialingTaskView2;
import com.garvolor.esapp.contract.DialingCluePresenter;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.presenter.DialingPresenterImpl;
import com.garvolor.esapp.event.WebSocketConnectionEvent;
import com.garvolor.esapp.event.IndustryHolder;
import com.garvolor.esapp.event.DialingCallEvent;
import com.garvolor.esapp.event.DialingAddEvent;
import com.garvolor.esapp.event.SocketMessageHolder;
import com.garvolor.esapp.mvp.model.bean.ClientDialingInfo;
import com.garvolor.esapp.mvp.model.bean.ClientUnionTag;
import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.DialingTask;
import com.garvolor.esapp.mvp.model.bean.DialingTaskTabInfo;
import com.garvolor.esapp.mvp.model.bean.EasySocketMessage;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.activity.ClientInputCompanyActivity;
import com.garvolor.esapp.mvp.ui.activity.DialingDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.DialingTaskActivity;
import com.garvolor.esapp.mvp.ui.activity.WebActivity;
import com.garvolor.esapp.mvp.ui.adapter.DialingListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.DialingFilterPopWindow;
import com.garvolor.esapp.mvp.ui.dialog.DialingOptPopWindow;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.DialingUtils;
import com.garvolor.esapp.utils.analytics.Analytics;
import com.garvolor.esapp.utils.socket.SocketManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 拨号线索页。
 */
public final class DialingClueFragment
        extends BaseFragment<DialingCluePresenter>
        implements DialingTaskView2, EasyPermissions.PermissionCallbacks {

    /**
     * Single Factory instance; newInstance stores the task type and industry in the arguments that
     * readArguments reads back.
     */
    public static final Factory Companion = new Factory();

    /**
     * 当前选中的意向行业。
     */
    private Industry industry;

    /**
     * 分页列表适配器。
     */
    private DialingListAdapter adapter = new DialingListAdapter(new ArrayList<>());

    /**
     * 传给筛选弹窗的标签数据。
     */
    private List<ClientUnionTag> unionTags = CollectionsKt.emptyList();

    /**
     * 筛选弹窗。
     */
    private DialingFilterPopWindow filterPopWindow;

    /**
     * 跟进操作弹窗。
     */
    private DialingOptPopWindow optPopWindow;

    /**
     * 已显示过的筛选弹窗。
     */
    private BasePopupView popupView;

    /**
     * 当前选中的数据项。
     */
    private Dialing selectedDialing;

    /**
     * 最近加载到的分页节点。
     */
    private BaseListBean.Page page;

    /**
     * 额外添加的任务参数。
     */
    private String taskType = "";

    /**
     * 页面恢复时是否需要刷新列表。
     */
    private boolean needRefresh;

    /**
     * A value of -1 means nothing is selected. toggleSelectedState only notifies the adapter while
     * this index lies inside the current data.
     */
    private int selectedPosition = -1;

    /**
     * 加载中弹窗。
     */
    private LoadingDialog loadingDialog;

    /**
     * Created on first lookup and maps a view id to the view found under the fragment root. It is
     * cleared in onDestroyView so that views from a destroyed hierarchy are not returned.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * One debounced listener shared by the task link, phone button, issue link, filter button and
     * channel icon. It branches on the clicked view's id, and any other id does nothing.
     */
    private final DebouncedClickListener itemClickListener = new DebouncedClickListener() {

        @Override
        public void onDebouncedClick(View view) {
            // A null view gives a null id, so no branch matches and the click is ignored.
            final Integer id = view == null ? null : view.getId();
            if (id != null && id == R.id.tv_task) {
                ActivityUtils.startActivity(DialingTaskActivity.class);
            } else if (id != null && id == R.id.iv_phone) {
                final EditText etPhone = (EditText) _$_findCachedViewById(R.id.et_phone);
                final Editable etStr = etPhone.getText();
                // Whitespace-only input counts as empty.
                final boolean inputEmpty = etStr == null || StringsKt.isBlank(etStr);
                if (inputEmpty) {
                    ToastUtils.showShort("请输入手机号码");
                } else {
                    // 校验号码有效性。
                    final EditText etInput = (EditText) _$_findCachedViewById(R.id.et_phone);
                    final int len = etInput.getText().length();
                    // Only the raw character count is checked, not the digits. For example, an
                    // 11-character entry passes, while 9 or 13 characters show the invalid-number
                    // toast.
                    if (len < 10 || len > 12) {
                        ToastUtils.showShort("请输入有效号码");
                    } else {
                        // 发起拨打号码请求。
                        KeyboardUtils.hideSoftInput((EditText) _$_findCachedViewById(R.id.et_phone));
                        // The loading dialog is created or reused and shown before the request,
                        // and the same instance is handed to requestSecretPhone through
                        // getLoadingDialog.
                        showLoading("加载中", true);
                        Analytics.tracker.trackEvent("002002", null);
                        final DialingUtils.Companion dialingUtils = DialingUtils.companion;
                        final Context context = getContext();
                        Intrinsics.checkNotNull(context);

                        final EditText etPhoneInput = (EditText) _$_findCachedViewById(R.id.et_phone);
                        final String number = etPhoneInput.getText().toString();
                        final Industry industry = DialingClueFragment.this.industry;
                        // A missing industry, or one with no id, sends an empty string.
                        String industryId = industry == null ? null : industry.getIndustry_id();
                        if (industryId == null) {
                            industryId = "";
                        }
                        // Unlike dialPhone, no listener is passed here, so dialing a typed number
                        // never updates a list row.
                        DialingUtils.Companion.requestSecretPhone$default(
                                dialingUtils,
                                context,
                                /*mobile*/number,
                                4,
                                null,
                                /*telId*/null,
                                /*industry*/industryId,
                                null,
                                /*listener*/null,
                                getLoadingDialog(),
                                216, null
                        );
                    }
                }
            } else if (id != null && id == R.id.tv_issue) {
                // 点击问题帮助。
                ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("web_url",
                        ServerUrls.Companion.getApiUrl(null) + "/article/question")),
                        WebActivity.class);
            } else if (id != null && id == R.id.tv_dial_filter_more) {
                // A null popupView means the filter popup has never been shown. The first click
                // builds the window from the current unionTags, and later clicks push the latest
                // tags into the same instance and show it again.
                if (popupView == null) {
                    final Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    final List<ClientUnionTag> tags = unionTags;
                    Intrinsics.checkNotNull(tags);
                    filterPopWindow = new DialingFilterPopWindow(
                            context,
                            tags,
                            new DebouncedClickListener() {

                                @Override
                                public void onDebouncedClick(View view) {
                                    // The field is read at click time. collectSelectedTags runs
                                    // before the reload, and the reload then reads getFilterData
                                    // and getSearchStr from this same window.
                                    final DialingFilterPopWindow filterPopWindow = DialingClueFragment.this.filterPopWindow;
                                    if (filterPopWindow != null) {
                                        filterPopWindow.collectSelectedTags();
                                    }

                                    // 重新请求列表。
                                    requestDialingList(1, true);
                                }
                            }
                    );

                    // The popup slides in from the right with a status bar shadow. It is attached
                    // through asCustom and shown, and is kept in popupView so later clicks take
                    // the reuse branch.
                    final XPopup.Builder builder = new XPopup.Builder(getContext());
                    builder.popupPosition(PopupPosition.Right);
                    builder.hasStatusBarShadow(true);
                    final BasePopupView filterView = filterPopWindow;
                    builder.asCustom(filterView);
                    filterView.show();
                    popupView = filterView;
                } else {
                    final DialingFilterPopWindow filterPopWindow = DialingClueFragment.this.filterPopWindow;
                    if (filterPopWindow != null) {
                        final List<ClientUnionTag> tags = unionTags;
                        Intrinsics.checkNotNull(tags);
                        filterPopWindow.refreshData(tags);
                    }

                    final BasePopupView popupView = DialingClueFragment.this.popupView;
                    Intrinsics.checkNotNull(popupView);
                    popupView.show();
                }
            } else if (id != null && id == R.id.iv_channel) {
                // 先申请拨号权限，在权限回调中切换电脑通信。
                final PermissionRequest.Builder builder = new PermissionRequest.Builder(
                        DialingClueFragment.this, 900, "android.permission.CALL_PHONE");
                builder.setRationale("为了可直接拨号，请允许拨号权限");
                builder.setPositiveButtonText("知道了");
                builder.setNegativeButtonText("取消");
                builder.setTheme(R.style.permissionDialog);
                EasyPermissions.requestPermissions(builder.build());
            }
        }
    };

    /**
     * 加载第一页。
     */
    private void loadFirstPage() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        // Load-more stays off until showDialingList compares the received pager with its page
        // count.
        adapter.setEnableLoadMore(false);

        // If no presenter exists, the client info request is skipped, and requestDialingList also
        // skips the list request.
        final DialingCluePresenter formSubmitView = getPresenter();
        if (formSubmitView != null) {
            formSubmitView.getClientDialingInfo();
        }

        // 重新加载数据。
        refreshData(false);
    }

    /**
     * 切换电脑通信是否打开。
     */
    private void togglePcChannel() {
        // The channel simply flips. The toast and icon change happen in onEventWebSocketConnect,
        // not here.
        final SocketManager.Connection connection = SocketManager.companion;
        if (connection.isConnected()) {
            connection.disconnect();
        } else {
            connection.connect();
        }
    }

    /**
     * 应用选中状态到列表。
     *
     * @param dialing  选中项。
     * @param position 项在列表中的位置。
     */
    private void applySelection(Dialing dialing, int position) {
        // 取消上一项的选中。
        toggleSelectedState();

        // Toggling before and after the assignment turns the old item off and the new one on. If
        // the same item is tapped twice, the first toggle clears it and the second sets it again,
        // so it stays selected. A null dialing clears the old item and then the second toggle does
        // nothing.
        selectedDialing = dialing;
        selectedPosition = position;

        // 标记选中。
        toggleSelectedState();
    }

    /**
     * This flips the flag rather than setting it, so calls must come in pairs around a change of
     * selection. showDialingList resets the selection to null without calling this, because the
     * data is replaced.
     */
    private void toggleSelectedState() {
        final Dialing dialing = selectedDialing;
        if (dialing != null) {
            dialing.setSelected(!dialing.isSelected());
            // The bounds check skips the notify for -1 or for an index past the end of the current
            // data.
            if (selectedPosition > -1 && selectedPosition < adapter.getData().size()) {
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    protected void initListeners() {
        final StateLayout stateLayout = (StateLayout) _$_findCachedViewById(R.id.state_layout);
        // Retry repeats the whole first load: loading state, client info and page 1.
        stateLayout.setOnRetryClickListener(v -> loadFirstPage());

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout);
        refreshLayout.setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setOnRefreshListener(() -> {
            // Pull-to-refresh reloads page 1 and, when a task type is set, also refreshes the task
            // tabs.
            refreshData(true);
        });

        final TextView tvTask = (TextView) _$_findCachedViewById(R.id.tv_task);
        tvTask.setOnClickListener(itemClickListener);

        final ImageView ivChannel = (ImageView) _$_findCachedViewById(R.id.iv_channel);
        ivChannel.setOnClickListener(itemClickListener);

        final EditText etPhone = (EditText) _$_findCachedViewById(R.id.et_phone);
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final ImageButton ibPhoneClear = (ImageButton) _$_findCachedViewById(R.id.ib_phone_clear);
                // The clear button is visible only while the field holds at least one character.
                ibPhoneClear.setVisibility((s == null ? 0 : s.length()) > 0 ? View.VISIBLE : View.GONE);
            }
        });
        ((EditText) _$_findCachedViewById(R.id.et_phone)).setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard action simulates a tap on iv_phone, so it goes through the same
            // validation path. Returning true consumes the action.
            final ImageView ivPhone = (ImageView) _$_findCachedViewById(R.id.iv_phone);
            ivPhone.performClick();
            return true;
        });

        final ImageButton ibPhoneClear = (ImageButton) _$_findCachedViewById(R.id.ib_phone_clear);
        ibPhoneClear.setOnClickListener((v) -> {
            final EditText editText = (EditText) _$_findCachedViewById(R.id.et_phone);
            // Setting empty text fires afterTextChanged, which hides this button again.
            editText.setText("");
        });

        final ImageView ivPhone = (ImageView) _$_findCachedViewById(R.id.iv_phone);
        ivPhone.setOnClickListener(itemClickListener);

        final TextView tvMore = (TextView) _$_findCachedViewById(R.id.tv_dial_filter_more);
        tvMore.setOnClickListener(itemClickListener);

        final TextView tvVip = (TextView) _$_findCachedViewById(R.id.tv_issue);
        // setPaintFlags replaces the existing paint flags, leaving only the underline flag.
        tvVip.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置文字下划线
        tvVip.setOnClickListener(itemClickListener);

        final TextView tvIssue = (TextView) _$_findCachedViewById(R.id.tv_issue);
        tvIssue.setOnClickListener(itemClickListener);

        final RecyclerView rvList = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(rvList.getContext()));
        // Adds an 8 dp gap below each row.
        rvList.addItemDecoration(new SpaceItemDecoration());
        adapter.bindToRecyclerView(rvList);

        if (page == null) {
            // The next page number comes from the last pager, so after page 2 this requests page
            // 3. A null page falls back to 1.
            adapter.setOnLoadMoreListener(() -> requestDialingList(page == null ? 1 : page.getPageno() + 1, false),
                    (RecyclerView) _$_findCachedViewById(R.id.rv_list));

            adapter.setOnItemClickListener((adapter, view, position) -> {
                // Non-Dialing items give null. applySelection still runs, which clears the
                // previous selection.
                final Dialing dialing = (Dialing) (!(adapter.getItem(position) instanceof Dialing) ? null : adapter.getItem(position));
                applySelection(dialing, position);
                if (dialing != null) {
                    // The detail screen receives the tel id, the tel and the current industry.
                    Analytics.tracker.trackEvent("002006", null);

                    ActivityUtils.startActivity(BundleKt.bundleOf(
                            TuplesKt.to("param_id", dialing.getCompany_tel_id()),
                            TuplesKt.to("param_key", dialing.getTel()),
                            TuplesKt.to("param_item", industry)
                    ), DialingDetailActivity.class);
                }
            });

            // This only changes the selection. Returning true consumes the long press, so no click
            // follows.
            adapter.setOnItemLongClickListener((adapter, view, position) -> {
                final Dialing dialing = (Dialing) (!(adapter.getItem(position) instanceof Dialing) ? null : adapter.getItem(position));
                applySelection(dialing, position);
                return true;
            });

            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                final Dialing dialing = (Dialing) (!(adapter.getItem(position) instanceof Dialing) ? null : adapter.getItem(position));
                applySelection(dialing, position);
                // Every child click selects the row first, so each branch below can read
                // selectedDialing.
                switch (view.getId()) {
                    case R.id.tv_dial_add_client:
                        Analytics.tracker.trackEvent("002005", null);

                        // 添加至客户。
                        ActivityUtils.startActivity(BundleKt.bundleOf(
                                TuplesKt.to("param_item", selectedDialing),
                                TuplesKt.to("param_type", 3),
                                TuplesKt.to("param_key", industry)
                        ), ClientInputCompanyActivity.class);
                        break;
                    case R.id.tv_dial_call: {
                        Analytics.tracker.trackEvent("002003", null);

                        // 公共拨打电话实现。
                        final Dialing current = selectedDialing;
                        // With no selection, both values are null; dialPhone turns them into empty
                        // strings.
                        final String tel = current != null ? current.getTel() : null;
                        final Dialing currentItem = selectedDialing;
                        dialPhone(tel, currentItem != null ? currentItem.getCompany_tel_id() : null);
                        break;
                    }
                    case R.id.tv_dial_follow: {
                        // The popup is built once. Its listener reads selectedDialing when
                        // clicked, so it acts on whichever row was last tapped.
                        if (optPopWindow == null) {
                            final Context context = getContext();
                            Intrinsics.checkNotNull(context);
                            optPopWindow = new DialingOptPopWindow(context);

                            final DialingOptPopWindow popWindow = optPopWindow;
                            Intrinsics.checkNotNull(popWindow);

                            popWindow.setClickListener(new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View view) {
                                    // 关闭窗口。
                                    final PopupWindow optPopWindow = DialingClueFragment.this.optPopWindow;
                                    if (optPopWindow != null) {
                                        optPopWindow.dismiss();
                                    }

                                    // 跟进弹窗中的两个标记选项，分别提交标记类型 3 和 4。
                                    final Integer id = view == null ? null : view.getId();
                                    // A null tel id is sent as an empty string. The presenter's
                                    // answer arrives in showTaskCount, which writes the tag onto
                                    // the selected item.
                                    if (id != null && id == R.id.tv_call_again) {
                                        showLoading("处理中", true);
                                        Analytics.tracker.trackEvent("002004", null);

                                        final DialingCluePresenter formSubmitView = getPresenter();
                                        if (formSubmitView != null) {
                                            final Dialing selectedDialing = DialingClueFragment.this.selectedDialing;
                                            final String telId = selectedDialing == null ? null : selectedDialing.getCompany_tel_id();
                                            formSubmitView.setCallStatus(telId == null ? "" : telId, 3);
                                        }
                                    } else if (id != null && id == R.id.tv_set_empty) {
                                        showLoading("处理中", true);
                                        Analytics.tracker.trackEvent("002004", null);

                                        final DialingCluePresenter formSubmitView = getPresenter();
                                        if (formSubmitView != null) {
                                            final Dialing selectedDialing = DialingClueFragment.this.selectedDialing;
                                            final String telId = selectedDialing == null ? null : selectedDialing.getCompany_tel_id();
                                            formSubmitView.setCallStatus(telId == null ? "" : telId, 4);
                                        }
                                    }
                                }
                            });
                        }

                        // 显示弹窗，水平居中于点击的控件。
                        final DialingOptPopWindow dialingOptPopWindow = optPopWindow;
                        Intrinsics.checkNotNull(dialingOptPopWindow);
                        final PopupWindow pwContent = optPopWindow;
                        Intrinsics.checkNotNull(pwContent);
                        final View pwContentView = pwContent.getContentView();
                        // This centres the popup on the anchor. For example, a 200 px content
                        // width over an 80 px button gives -(120 / 2) = -60. offY raises it by 3
                        // dp.
                        final int offX = -((pwContentView.getMeasuredWidth() - view.getWidth()) / 2);
                        final int offY = -com.blankj.utilcode.util.SizeUtils.dp2px(3.0f);
                        dialingOptPopWindow.showAtAnchor(view, offX, offY);
                        break;
                    }
                    default:
                        break;
                }
            });
        }
    }

    /**
     * 拨号权限已处理，切换电脑通信。
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Performs the same action as the granted callback; other request codes are ignored.
        if (requestCode == 900) {
            togglePcChannel();
        }
    }

    @Override
    public void showTaskMessage(String msg) {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means the root layout parameters from the XML are not
        // applied.
        return inflater.inflate(R.layout.fragment_dialing_clue, null);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showTaskTab(DialingTaskTabInfo info) {
        // A null info or task leaves the text as it was. For example, 5 calls of 20 produces
        // 今日任务：%5/20%.
        if (info != null) {
            final DialingTask task = info.getTask();
            if (task != null) {
                ((SpanTextView) _$_findCachedViewById(R.id.tv_task_today)).setSpanText("今日任务：%" + task.getCall_num() + "/" + task.getTask_call_num() + "%");
            }
        }
    }

    @Override
    public void showTaskError(String msg) {
        // Dismisses the loading dialog only if it was ever created, then shows the message.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }

    /**
     * 拨号权限已处理，切换电脑通信。
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The permission itself is not used here; the channel toggles as soon as this code
        // arrives.
        if (requestCode == 900) {
            togglePcChannel();
        }
    }

    @Override
    public void showClientDialing(final ClientDialingInfo info) {
        if (info != null) {
            // 电脑通道入口。
            boolean showChannel = info.getOio_type() == 1;
            if (showChannel) {
                showChannel = info.getPc_axb_status() == 1;
            }

            final ConstraintLayout ctlPcChannel = (ConstraintLayout) _$_findCachedViewById(R.id.ctl_pc_channel);
            ctlPcChannel.setVisibility(showChannel ? View.VISIBLE : View.GONE);

            // 外呼类型为 2 时需先完成身份认证。
            final boolean noAuthRequired = info.getOio_type() != 2 || info.getAuth_status() == 1;
            final CommonAlertDialog dialog;
            final View.OnClickListener listener;
            final String buttonText;
            if (!noAuthRequired) {
                final Context context = getContext();
                Intrinsics.checkNotNull(context);
                dialog = new CommonAlertDialog(context);
                // auth_status 3 means under review, 2 or 4 means expired or failed, and any other
                // value means not verified. Each of these dialogs has a dismiss listener that
                // finishes the host activity, so closing it leaves this screen.
                switch (info.getAuth_status()) {
                    case 3:
                        CommonAlertDialog.setTitleWithDefaults(
                                dialog,
                                "认证审核中，请耐心等待",
                                0f, null, 0, 14, null
                        );
                        CommonAlertDialog.setMessageWithDefaults(
                                dialog,
                                "正在努力的审核中...",
                                0f, null, 0f, 0, 30, null
                        );

                        dialog.setOnDismissListener(new ApprovingDismissListener(info, this));
                        listener = new DismissDialogClickListener(dialog);
                        buttonText = "我知道了";
                        break;
                    // The message says 过期 for 2 and 失败 for 4.
                    case 4:
                    case 2:
                        // 认证过期或失败。
                        dialog.setCanceledOnTouchOutside(false);
                        CommonAlertDialog.setMessageWithDefaults(
                                dialog,
                                "认证" + (info.getAuth_status() == 2 ? "过期" : "失败") + "，请点击再次认证，严格按照注意事项填写",
                                0f, null, 0f, 0, 30, null
                        );

                        dialog.setOnDismissListener(new ExpiredAuthDismissListener(info, this));
                        // The button dismisses the dialog and opens real-name auth with type 2,
                        // while the dismiss listener finishes this activity.
                        listener = new RetryAuthClickListener(dialog);
                        buttonText = "再次认证";
                        break;
                    default:
                        // 未认证。
                        CommonAlertDialog.setTitleWithDefaults(
                                dialog,
                                "未认证身份信息，请先完善信息后使用该功能",
                                0f, null, 0, 14, null
                        );
                        dialog.setCanceledOnTouchOutside(false);

                        CommonAlertDialog.setMessageWithDefaults(
                                dialog,
                                "应运营商监管部门要求，未认证身份信息将无法使用该功能；点击去认证完善信息",
                                0f, null, 0f, 0, 30, null
                        );

                        dialog.setOnDismissListener(new UnverifiedDismissListener(info, this));
                        // The button dismisses the dialog and opens real-name auth with type 0,
                        // while the dismiss listener finishes this activity.
                        listener = new FillAuthClickListener(dialog);
                        buttonText = "去填写";
                        break;
                }
            } else {
                final String note = info.getCall_language_note();
                // A missing or blank script note returns before any dialog is built, so no dialog
                // is shown.
                if (note == null || StringsKt.isBlank(note)) {
                    return;
                }

                // 提示客户以话术来打电话。
                final Context context = getContext();
                Intrinsics.checkNotNull(context);
                dialog = new CommonAlertDialog(context);
                CommonAlertDialog.setTitleWithDefaults(
                        dialog,
                        "请严格按照以下话术使用外呼功能，否则将面临{封号}和{罚款}风险",
                        15.0f, null, 8388611, 4, null
                );
                final int padding = com.blankj.utilcode.util.SizeUtils.dp2px(10f);
                dialog.setMessagePadding(padding, padding, padding, padding);
                dialog.setMessageBackground(R.drawable.shape_stroke_ffe6e6e6_radius_6dp);
                final String callLanguageNote = info.getCall_language_note();
                Intrinsics.checkNotNull(callLanguageNote);
                dialog.setMessage(
                        /*message*/callLanguageNote,
                        /*textSize*/13.0f,
                        /*textColor*/"#ff0f0909",
                        /*heightTextSize*/15.0f,
                        /*gravity*/8388611
                );
                listener = new DismissClickListener(dialog);
                buttonText = "知道了";
            }
            // Every branch that gets here has set dialog, listener and buttonText, so one show
            // path serves all of them.
            dialog.setRightButton(listener, buttonText);
            dialog.show();
        }
    }

    /**
     * EventBus registration happens here and is undone in onDestroy. Arguments come from
     * Factory.newInstance; without a bundle, taskType stays "" and industry stays null.
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // 注册 EventBus。
        EventBus.getDefault().register(this);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives "", which hides the task group and skips task tab requests.
            taskType = bundle.getString("param_type", "");
            industry = (Industry) bundle.getParcelable("param_item");
        }
    }

    @Override
    public void showTaskTip(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showTaskResult(boolean refresh, String msg) {
        if (refresh) {
            // On a failed refresh the page is reset to null, so the next onResume does a full
            // loadFirstPage. A failed load-more only marks the footer as failed.
            page = null;
            ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showError();
            ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }

        ToastUtils.showShort(msg);
    }

    /**
     * Shows loading and asks DialingUtils for a secret number for the given tel and tel id, with
     * nulls sent as "". The listener reacts to confirmation and to the start of dialing.
     */
    public final void dialPhone(final String phone, final String telId) {
        showLoading("加载中", true);

        final DialingUtils.Companion dialingUtils = DialingUtils.companion;
        final Context context = getContext();
        Intrinsics.checkNotNull(context);

        DialingUtils.Companion.requestSecretPhone$default(
                dialingUtils,
                context,
                /*mobile*/phone != null ? phone : "",
                2,
                null,
                /*telId*/telId != null ? telId : "",
                /*industry*/null,
                null,
                /*listener*/
                new DialingUtils.DefaultDialingListener() {

                    @Override
                    public void onDialConfirmed(String phone) {
                        // A confirmed number restarts the whole request with the same tel id, so
                        // loading is shown again.
                        dialPhone(phone, telId);
                    }

                    @Override
                    public void onDialStarted(String phone) {
                        final Dialing dialing = selectedDialing;
                        if (dialing != null) {
                            // The item selected when dialing starts gets call_on 4, and its row is
                            // redrawn.
                            dialing.set_call_on(4);
                            adapter.notifyItemChanged(selectedPosition);
                        }
                    }
                },
                loadingDialog,
                104, null
        );
    }

    public final LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void _$_clearFindViewByIdCache() {
        final HashMap<Integer, View> cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns null while the fragment has no view. Otherwise the first lookup of an id searches
     * the root and stores the result for later calls.
     */
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            final View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected DialingCluePresenter createPresenter() {
        // The presenter receives this fragment as its view and calls back the show methods.
        return new DialingPresenterImpl(this);
    }

    /**
     * 按筛选条件加载线索列表。
     */
    public final void requestDialingList(int pageNo, boolean isRefresh) {
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(isRefresh);

        // Each of the five tag groups is sent as comma-joined union tag IDs with no limit. A
        // missing window or key sends "0", and an empty list sends "". For example, IDs 2 and 5
        // give "2,5", and a null ID in between gives "2,,5".
        final DialingCluePresenter formSubmitView = getPresenter();
        if (formSubmitView != null) {
            final Map<String, List<ClientUnionTag>> fData = filterPopWindow == null ? null : filterPopWindow.getFilterData();
            final List<ClientUnionTag> fTags = fData == null ? null : fData.get("fstatus");
            final String fstatus = fTags == null ? "0" : CollectionsKt.joinToString(fTags, ",", "", "", -1, "...", FStatusJoiner.INSTANCE);

            final Map<String, List<ClientUnionTag>> cData = filterPopWindow == null ? null : filterPopWindow.getFilterData();
            final List<ClientUnionTag> cTags = cData == null ? null : cData.get("cstatus");
            final String cstatus = cTags == null ? "0" : CollectionsKt.joinToString(cTags, ",", "", "", -1, "...", CStatusJoiner.INSTANCE);

            final Map<String, List<ClientUnionTag>> hData = filterPopWindow == null ? null : filterPopWindow.getFilterData();
            final List<ClientUnionTag> hTags = hData == null ? null : hData.get("hstatus");
            final String hstatus = hTags == null ? "0" : CollectionsKt.joinToString(hTags, ",", "", "", -1, "...", HStatusJoiner.INSTANCE);

            final String search = filterPopWindow == null ? null : filterPopWindow.getSearchStr();
            // A missing window or search string sends an empty keyword.
            final String key = search == null ? "" : search;

            final Map<String, List<ClientUnionTag>> dData = filterPopWindow == null ? null : filterPopWindow.getFilterData();
            final List<ClientUnionTag> dTags = dData == null ? null : dData.get("dstatus");
            final String dstatus = dTags == null ? "0" : CollectionsKt.joinToString(dTags, ",", "", "", -1, "...", DStatusJoiner.INSTANCE);

            final Map<String, List<ClientUnionTag>> pData = filterPopWindow == null ? null : filterPopWindow.getFilterData();
            final List<ClientUnionTag> pTags = pData == null ? null : pData.get("pstatus");
            final String pstatus = pTags == null ? "0" : CollectionsKt.joinToString(pTags, ",", "", "", -1, "...", PStatusJoiner.INSTANCE);

            final Industry industry = this.industry;
            // No industry, or no industry id, sends "".
            final String industryId = industry == null || industry.getIndustry_id() == null ? "" : industry.getIndustry_id();
            formSubmitView.listDialings(
                    pageNo,
                    fstatus,
                    cstatus,
                    hstatus,
                    key,
                    dstatus,
                    pstatus,
                    industryId
            );
        }
    }

    /**
     * 刷新列表数据。
     */
    public final void refreshData(boolean isRefresh) {
        // Task tabs are fetched only for a non-blank task type other than "0". For example, "" and
        // "0" skip the fetch, while "12" fetches.
        if (!StringsKt.isBlank(taskType) && !Intrinsics.areEqual(taskType, "0")) {
            final DialingCluePresenter formSubmitView = getPresenter();
            if (formSubmitView != null) {
                formSubmitView.getDialingTaskTabs(taskType);
            }
        }

        // 重新加载列表。
        requestDialingList(/*pageNo*/1, isRefresh);
    }

    /**
     * The dialog is created once and reused. Passing show as false only updates its message.
     */
    public final void showLoading(final String msg, final boolean show) {
        if (loadingDialog == null) {
            final Context context = getContext();
            Intrinsics.checkNotNull(context);
            loadingDialog = new LoadingDialog(context);
        }

        final LoadingDialog dialog = loadingDialog;
        Intrinsics.checkNotNull(dialog);
        dialog.setMessage(msg);
        if (show) {
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // 解除 EventBus。
        EventBus.getDefault().unregister(this);

        // 断开电脑通信连接。
        SocketManager.companion.disconnect();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super ensures a recreated view is searched fresh instead of returning
        // views from the destroyed one.
        _$_clearFindViewByIdCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventClientTabIndustrySwitch(IndustryHolder event) {
        // 切换意向行业，标记列表需要刷新。
        this.industry = event.getIndustry();
        needRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventDialingAdd(DialingAddEvent event) {
        // The list is reloaded on the next resume, not now.
        needRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventDialingCall(DialingCallEvent event) {
        // Refreshes only the task counts, using the same task type condition as refreshData; the
        // list is left unchanged.
        if (!StringsKt.isBlank(taskType) && !Intrinsics.areEqual(taskType, "0")) {
            final DialingCluePresenter formSubmitView = getPresenter();
            if (formSubmitView != null) {
                formSubmitView.getDialingTaskTabs(taskType);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventWebSocketConnect(WebSocketConnectionEvent event) {
        // The toast and icon reflect the enabled flag. The icon is skipped when the view is gone
        // and the lookup returns null.
        if (!isDetached()) {
            ToastUtils.showShort("电脑通信" + (event.getEnabled() ? "已打开" : "已关闭"));

            final ImageView ivChannel = (ImageView) _$_findCachedViewById(R.id.iv_channel);
            if (ivChannel != null) {
                ivChannel.setImageResource(event.getEnabled() ? R.mipmap.ic_goods_spec_more_on : R.mipmap.ic_goods_spec_more_off);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventWebSocketMessage(SocketMessageHolder event) {
        if (!isDetached() && event != null) {
            final EasySocketMessage msg = event.getMessage();
            // Only "call" messages with a non-blank tel are handled. With CALL_PHONE granted the
            // number is called directly; otherwise the dialer opens with it. Any exception,
            // including the null-activity check, ends in the toast.
            if (msg != null && Intrinsics.areEqual(msg.getType(), "call")) {
                final String tel = msg.getTel();
                final boolean isMobileLegal = tel != null && !StringsKt.isBlank(tel);

                if (isMobileLegal) {
                    try {
                        final FragmentActivity activity = getActivity();
                        Intrinsics.checkNotNull(activity);
                        // 已授予拨打电话权限。
                        if (EasyPermissions.hasPermissions(activity, "android.permission.CALL_PHONE")) {
                            PhoneUtils.call(msg.getTel());
                        } else {
                            PhoneUtils.dial(msg.getTel());
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort("当前设备不可拨打电话");
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied on this
        // fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 页面可见时，首次加载或按需刷新列表。
     */
    @Override
    public void onResume() {
        super.onResume();
        // A null page, either before the first load or after a failed refresh, triggers a full
        // load. Otherwise a pending needRefresh is cleared and consumed once.
        if (page == null) {
            loadFirstPage();
        } else if (needRefresh) {
            needRefresh = false;
            refreshData(true);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showDialingList(boolean isRefresh, BaseListBean<Dialing> listBean) {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).hideAll();
        // The loading or error state is hidden first. A null listBean goes to showTaskResult with
        // an empty message.
        if (listBean != null) {
            final BaseListBean.Page pager = listBean.getPager();
            page = pager;
            // A null pager clears page, and the list is left unchanged, so the next onResume
            // starts a full load.
            if (pager != null) {
                List<Dialing> items = listBean.getList();
                if (items == null) {
                    items = new ArrayList<>();
                }

                // The old selection is dropped without toggling, because its row is about to be
                // replaced.
                if (isRefresh) {
                    selectedDialing = null;
                    selectedPosition = -1;

                    final TextView tvNum = (TextView) _$_findCachedViewById(R.id.tv_dial_num);
                    // 指定行业时显示当前行业名称。
                    tvNum.setText((industry == null ?
                            "" :
                            (Intrinsics.areEqual(industry.getIndustry_id(), "1") ?
                                    "" :
                                    ("当前：" + industry.getName() + "     ")
                            )
                    ) + "共" + pager.getTotal() + "条数据");

                    // The empty view is inflated once and reused.
                    if (adapter.getEmptyView() == null) {
                        final RecyclerView rvContent = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
                        adapter.setEmptyView(
                                LayoutInflater.from(rvContent.getContext()).inflate(
                                        R.layout.layout_list_empty,
                                        ((RecyclerView) _$_findCachedViewById(R.id.rv_list)),
                                        false
                                )
                        );
                    }

                    final TextView tvEmpty = adapter.getEmptyView().findViewById(R.id.tv_empty);
                    tvEmpty.setText("暂无线索信息");

                    adapter.setNewData(items);
                    ((SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_layout)).setRefreshing(false);
                    ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                    final BaseListBean.Page currentPager = listBean.getPager();
                    Intrinsics.checkNotNull(currentPager);
                    // Load-more is enabled only before the last page. For example, page 1 of 3
                    // enables it, while page 3 of 3 disables it.
                    adapter.setEnableLoadMore(pager.getPageno() < currentPager.getPageCount());
                } else {
                    adapter.addData(items);

                    final BaseListBean.Page currentPager = listBean.getPager();
                    Intrinsics.checkNotNull(currentPager);
                    // Reaching the page count ends load-more; otherwise the footer is reset for
                    // the next page.
                    if (pager.getPageno() >= currentPager.getPageCount()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }
        } else {
            showTaskResult(isRefresh, "");
        }
    }

    @Override
    protected void initViews() {
        final Group gTaskLayout = (Group) _$_findCachedViewById(R.id.g_task_layout);
        final String type = taskType;
        // The task group is hidden when taskType is null, blank or "0", matching the condition
        // used for task tab requests.
        gTaskLayout.setVisibility((type == null || StringsKt.isBlank(type)) || Intrinsics.areEqual(taskType, "0") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTaskCount(int source) {
        // Result of setCallStatus. Only sources 3 and 4 tag the selected item and redraw its row,
        // while every source dismisses loading and shows the success toast.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        final Dialing dialing = selectedDialing;
        if (dialing != null) {
            switch (source) {
                case 3:
                    dialing.setCall_tag(3);
                    adapter.notifyItemChanged(selectedPosition);
                    break;
                case 4:
                    dialing.setCall_tag(4);
                    adapter.notifyItemChanged(selectedPosition);
                    break;
            }
        }

        ToastUtils.showShort("标记成功");
    }

    /**
     * Holds newInstance. The private constructor leaves Companion as the only instance.
     */
    public static final class Factory {

        private Factory() {
        }

        public final DialingClueFragment newInstance(String taskId, Industry industry) {
            final DialingClueFragment fragment = new DialingClueFragment();
            final Bundle bundle = new Bundle();
            // These keys match readArguments, and taskId is stored under param_type.
            bundle.putString("param_type", taskId);
            bundle.putParcelable("param_item", industry);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
