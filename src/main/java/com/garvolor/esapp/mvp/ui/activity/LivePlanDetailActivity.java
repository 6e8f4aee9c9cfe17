/*
 * Shows one planned live session and lets the creator or an admin start it, cancel or delete it,
 * change its goods and coupons, share it, or watch its playback. A live key, read from the launch
 * or saved bundle, drives each detail load through the presenter. The presenter's LivePlanView
 * callbacks then update the screen. showLiveDetail keeps the latest LiveDetail in a field that the
 * click handler, result handling and the share helper classes all read, and it rebuilds the layout
 * according to the detail's status. Delete, cancel, playback and share requests reuse one lazily
 * created LoadingDialog, which their result callbacks dismiss. The EventBus subscription lasts
 * from initParams to onDestroy, and a list refresh event is posted after a delete or cancel
 * succeeds.
 */
package com.garvolor.esapp.mvp.ui.activity;

import kotlin.collections.CollectionsKt;
import pub.devrel.easypermissions.AppSettingsDialog;
import androidx.core.os.BundleKt;
import com.blankj.utilcode.util.ActivityUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.azhon.appupdate.utils.ScreenUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.event.LiveListRefreshEvent;
import com.garvolor.esapp.event.StringHolder;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.LivePlanPresenter;
import com.garvolor.esapp.contract.LivePlanView;
import com.garvolor.esapp.presenter.LivePresenter;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.LiveDetail;
import com.garvolor.esapp.mvp.model.bean.LiveDetailCoupon;
import com.garvolor.esapp.mvp.model.bean.LivePlaybackInfo;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.BottomShareDialog;
import com.garvolor.esapp.mvp.ui.dialog.BottomTwoDialog;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;
import com.garvolor.esapp.utils.ShareHelper;
import com.garvolor.esapp.utils.ShareImageUtils;
import com.garvolor.esapp.utils.AppUtils;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public final class LivePlanDetailActivity extends BaseActivity<LivePlanPresenter> implements LivePlanView, EasyPermissions.PermissionCallbacks, CoroutineScope {

    /**
     * The latest detail passed to showLiveDetail, or null before the first successful load. The
     * click handler, onActivityResult and SharePlatformHandler read it. Most of them fall back to
     * null ids or empty lists when it is null.
     */
    private LiveDetail liveDetail;
    /**
     * The key passed to loadLiveDetail. It is read from param_detail in the launch or saved
     * bundle, saved again in onSaveInstanceState, and reported by both share listeners. Readers
     * turn null into an empty string before they send it.
     */
    private String liveKey;
    /**
     * Stays null until the first delete, cancel, playback or share request creates it. Later
     * requests reuse it and only change its message. Result callbacks dismiss it when it exists.
     */
    private LoadingDialog loadingDialog;
    /**
     * initData shows the loading state and requests the detail only while this is 0.
     */
    private int loadAttempts;
    /**
     * Scope whose context getCoroutineContext() returns. onDestroy cancels it (cancel$default) before calling
     * super.
     */
    private final CoroutineScope scope = CoroutineScopeKt.MainScope();

    /**
     * The request code used by both goods pickers. onActivityResult matches on this code first and
     * then branches on the param_type extra the picker returns.
     */
    private int requestCode = 1001;
    /**
     * Maps view ids to the views that findCachedView found. It is created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Sets liveKey from the param_detail string. A null bundle, a missing key and a null value all
     * give an empty string, so liveKey is never null after this runs.
     */
    private final void readDetailArgs(Bundle bundle) {
        String string;
        if (bundle == null) {
            string = "";
        } else {
            string = bundle.getString("param_detail", "");
            if (string == null) {
                string = "";
            }
        }
        this.liveKey = string;
    }

    /**
     * Formats one statistic for the data panel. Negative integers show 统计中, and so do strings for
     * which StringsKt.isBlank returns true. Any other type, including null, gives an empty string.
     */
    private final String formatStatistic(Object obj) {
        String s = "";
        if (obj instanceof Integer) {
            int intValue = ((Number) obj).intValue();
            return intValue >= 0 ? AppUtils.Companion.formatCount(intValue, 2) : "统计中";
        } else if (obj instanceof String) {
            return !StringsKt.isBlank((CharSequence) obj) ? AppUtils.Companion.roundMoney((String) obj, 2) : "统计中";
        } else {
            return s;
        }
    }

    /**
     * Both buttons share one SharePlatformHandler, so either path shows the same loading dialog
     * and calls presenter.shareLive; only the platform name differs. This is called only after a
     * storage permission check, from onPermissionsGranted or from onActivityResult.
     */
    private final void showShareDialog() {
        BottomShareDialog bottomShareDialog = new BottomShareDialog(this);
        SharePlatformHandler sharePlatformHandler = new SharePlatformHandler(this);
        bottomShareDialog.setWxListener(new ShareWechatListener(bottomShareDialog, sharePlatformHandler, this));
        bottomShareDialog.setCodeListener(new ShareMomentsListener(bottomShareDialog, sharePlatformHandler, this));
        bottomShareDialog.show();
    }

    /**
     * Builds the prompt that sends the user to settings for storage permission. onPermissionsGranted builds the same
     * prompt when the permission is still missing.
     */
    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // The request code and the list of denied permissions are ignored, so any denial that
        // reaches this callback shows the same settings prompt.
        AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
        builder.setRationale("分享需要存储权限 立即去设置吧！");
        builder.setPositiveButton("去设置");
        builder.setNegativeButton("取消");
        builder.setThemeResId(R.style.permissionDialog);
        builder.build().show();
    }

    /**
     * This is the presenter callback for a loaded detail. It stops the refresh spinner, hides the
     * state overlay, shows the 更多 text and stores the detail. It then lays out the sections by
     * status: 1 shows 开始直播, 2 shows 直播中 with 继续直播, 3 shows the statistics panel with 查看回放, and 5
     * shows 直播已取消 with a disabled button. A null detail is stored as is and changes nothing else.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showLiveDetail(LiveDetail newDetail) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(R.id.srl_layout);
        swipeRefreshLayout.setRefreshing(false);
        ((StateLayout) findCachedView(R.id.state_layout)).hideAll();
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTxtRightVisibility(View.VISIBLE);
        this.liveDetail = newDetail;
        Goods mainGoods;
        String mainGoodsId;
        // mainGoodsId stays null when the detail is null or has no main goods.
        if (newDetail != null && (mainGoods = newDetail.getMain_goods()) != null) {
            mainGoodsId = mainGoods.getGoods_id();
        } else {
            mainGoodsId = null;
        }
        // a main goods without an id counts as none
        if (mainGoodsId == null || StringsKt.isBlank(mainGoodsId)) {
            // Clearing main_goods here means the later 已选1件 checks, and the param_item extra sent
            // to the goods picker, both see no main goods.
            LiveDetail current = this.liveDetail;
            if (current != null) {
                current.setMain_goods(null);
            }
        }
        LiveDetail detail = this.liveDetail;
        if (detail != null) {
            // plan_start_time is treated as seconds and multiplied by 1000 for millis2String. The
            // result uses the pattern MM/dd,HH:mm in the default locale.
            String startTime = TimeUtils.millis2String(detail.getPlan_start_time() * 1000, new SimpleDateFormat("MM/dd,HH:mm", Locale.getDefault()));
            List<String> timeParts = StringsKt.split(startTime, new String[]{","}, false, 0);
            // The comma in the pattern separates the date from the clock time. If the split gives
            // only one part, both time views keep their earlier text.
            if (timeParts.size() > 1) {
                TextView dateView = (TextView) findCachedView(R.id.tv_live_time);
                dateView.setText(timeParts.get(0));
                TextView clockView = (TextView) findCachedView(R.id.tv_live_time2);
                clockView.setText(timeParts.get(1));
            }
            // The nested checks test 1, then 2, then 3, then 5. Each branch sets the visibility of
            // the same set of groups, share frame, bottom notice and bottom button, so switching
            // status between loads leaves nothing from the previous layout. Any other status skips
            // to the shared header fields below.
            int status = detail.getStatus();
            if (status != 1) {
                if (status != 2) {
                    if (status != 3) {
                        // Status 5, labelled 已取消, hides every editable and statistics section and
                        // disables the bottom button. The 更多 menu still opens, and for this status
                        // it offers only deletion.
                        if (status == 5) {
                            ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTxtRightVisibility(View.VISIBLE);
                            ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTxtRightBtnText("更多", actionClickListener);
                            TextView statusView = (TextView) findCachedView(R.id.tv_live_status);
                            statusView.setText("已取消");
                            Group hotGoodsGroup = (Group) findCachedView(R.id.g_hot_goods_layout);
                            // 8 is View.GONE, so each hidden section takes up no layout space.
                            hotGoodsGroup.setVisibility(8);
                            Group allGoodsGroup = (Group) findCachedView(R.id.g_goods_all_layout);
                            allGoodsGroup.setVisibility(8);
                            Group passwordGroup = (Group) findCachedView(R.id.g_psw_layout);
                            passwordGroup.setVisibility(8);
                            Group couponGroup = (Group) findCachedView(R.id.g_live_coupon_layout);
                            couponGroup.setVisibility(8);
                            Group dataGroup = (Group) findCachedView(R.id.g_data_layout);
                            dataGroup.setVisibility(8);
                            TextView bottomNotifyView = (TextView) findCachedView(R.id.tv_bottom_notify);
                            bottomNotifyView.setVisibility(8);
                            FrameLayout shareLayout = (FrameLayout) findCachedView(R.id.fl_layout_share);
                            shareLayout.setVisibility(8);
                            TextView createLiveView = (TextView) findCachedView(R.id.tv_crate_live);
                            createLiveView.setEnabled(false);
                            createLiveView.setVisibility(View.VISIBLE);
                            createLiveView.setText("直播已取消");
                        }
                    } else {
                        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTxtRightVisibility(View.VISIBLE);
                        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTxtRightBtnText("更多", actionClickListener);
                        TextView statusView = (TextView) findCachedView(R.id.tv_live_status);
                        // person_times goes straight to formatCount here rather than through
                        // formatStatistic, so the 统计中 fallback for negative counts does not apply
                        // to this line.
                        statusView.setText(AppUtils.Companion.formatCount(detail.getPerson_times(), 2) + "人气");
                        Group hotGoodsGroup = (Group) findCachedView(R.id.g_hot_goods_layout);
                        hotGoodsGroup.setVisibility(8);
                        Group allGoodsGroup = (Group) findCachedView(R.id.g_goods_all_layout);
                        allGoodsGroup.setVisibility(8);
                        Group passwordGroup = (Group) findCachedView(R.id.g_psw_layout);
                        passwordGroup.setVisibility(8);
                        Group couponGroup = (Group) findCachedView(R.id.g_live_coupon_layout);
                        couponGroup.setVisibility(8);
                        Group dataGroup = (Group) findCachedView(R.id.g_data_layout);
                        dataGroup.setVisibility(View.VISIBLE);
                        SpanTextView lookNumView = (SpanTextView) findCachedView(R.id.tv_look_num);
                        // Each panel entry is built as %value%, then a newline and its label, and
                        // is passed to setSpanText. For example, a person_times of 1200 becomes %
                        // plus formatCount's text plus %, a newline and 观看人次.
                        StringBuilder sb = new StringBuilder();
                        sb.append('%');
                        sb.append(formatStatistic(detail.getPerson_times()));
                        sb.append("%\n观看人次");
                        lookNumView.setSpanText(sb.toString());
                        SpanTextView lookPersonView = (SpanTextView) findCachedView(R.id.tv_look_person_num);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append('%');
                        sb2.append(formatStatistic(detail.getPerson_num()));
                        sb2.append("%\n观看人数");
                        lookPersonView.setSpanText(sb2.toString());
                        SpanTextView fansAddView = (SpanTextView) findCachedView(R.id.tv_fun_add_num);
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append('%');
                        sb3.append(formatStatistic(detail.getAdd_fans()));
                        sb3.append("%\n新增粉丝");
                        fansAddView.setSpanText(sb3.toString());
                        SpanTextView orderNumView = (SpanTextView) findCachedView(R.id.tv_order_num);
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append('%');
                        sb4.append(formatStatistic(detail.getOrder_num_total()));
                        sb4.append("%\n订单数量");
                        orderNumView.setSpanText(sb4.toString());
                        SpanTextView dealNumView = (SpanTextView) findCachedView(R.id.tv_deal_num);
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append('%');
                        String order_money_total = detail.getOrder_money_total();
                        // A null total is replaced by "0" so that formatStatistic takes its String
                        // path and rounds it, rather than returning an empty string for a null
                        // value.
                        if (order_money_total == null) {
                            order_money_total = "0";
                        }
                        sb5.append(formatStatistic(order_money_total));
                        sb5.append("%\n交易额");
                        dealNumView.setSpanText(sb5.toString());
                        SpanTextView messageNumView = (SpanTextView) findCachedView(R.id.tv_message_num);
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append('%');
                        sb6.append(formatStatistic(detail.getIm_num()));
                        sb6.append("%\n留言数量");
                        messageNumView.setSpanText(sb6.toString());
                        SpanTextView praiseNumView = (SpanTextView) findCachedView(R.id.tv_praise_num);
                        StringBuilder sb7 = new StringBuilder();
                        sb7.append('%');
                        sb7.append(formatStatistic(detail.getLikes_num()));
                        sb7.append("%\n点赞数量");
                        praiseNumView.setSpanText(sb7.toString());
                        TextView bottomNotifyView = (TextView) findCachedView(R.id.tv_bottom_notify);
                        bottomNotifyView.setVisibility(8);
                        FrameLayout shareLayout = (FrameLayout) findCachedView(R.id.fl_layout_share);
                        shareLayout.setVisibility(8);
                        TextView createLiveView = (TextView) findCachedView(R.id.tv_crate_live);
                        // The button stays enabled because its click opens the player, or fetches
                        // a playback address first, for status 3.
                        createLiveView.setEnabled(true);
                        createLiveView.setVisibility(View.VISIBLE);
                        createLiveView.setText("查看回放");
                    }
                } else {
                    ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTxtRightVisibility(View.GONE);
                    TextView statusView = (TextView) findCachedView(R.id.tv_live_status);
                    statusView.setText("直播中");
                    Group hotGoodsGroup = (Group) findCachedView(R.id.g_hot_goods_layout);
                    hotGoodsGroup.setVisibility(View.VISIBLE);
                    TextView liveGoodsView = (TextView) findCachedView(R.id.tv_live_goods);
                    String goodsText;
                    // The main goods line reads 已选1件 only when a main goods exists and its id
                    // fails the StringsKt.isBlank check. In every other case it falls back to 仅可选择一件商品.
                    if (detail.getMain_goods() != null) {
                        Goods selectedGoods = detail.getMain_goods();
                        String selectedGoodsId = selectedGoods.getGoods_id();
                        goodsText = (selectedGoodsId != null && !StringsKt.isBlank(selectedGoodsId)) ? "已选1件" : "仅可选择一件商品";
                    } else {
                        goodsText = "仅可选择一件商品";
                    }
                    liveGoodsView.setText(goodsText);
                    Group allGoodsGroup = (Group) findCachedView(R.id.g_goods_all_layout);
                    allGoodsGroup.setVisibility(View.VISIBLE);
                    TextView allGoodsView = (TextView) findCachedView(R.id.tv_live_goods_all);
                    String allGoodsText = "未关联";
                    // A non-empty list shows 已选, then the list size, then a fixed character. A
                    // null or empty list shows 未关联.
                    if (!(detail.getLive_goods() == null || detail.getLive_goods().isEmpty())) {
                        StringBuilder sb8 = new StringBuilder();
                        sb8.append("已选");
                        List<Goods> live_goods = detail.getLive_goods();
                        sb8.append(live_goods.size());
                        sb8.append((char) 20214);
                        allGoodsText = sb8.toString();
                    }
                    allGoodsView.setText(allGoodsText);
                    // The password row appears only for live_type 2 and shows live_pwd as stored.
                    // Every other type hides the row.
                    if (detail.getLive_type() == 2) {
                        Group passwordGroup = (Group) findCachedView(R.id.g_psw_layout);
                        passwordGroup.setVisibility(View.VISIBLE);
                        TextView passwordView = (TextView) findCachedView(R.id.tv_live_psw);
                        passwordView.setText(detail.getLive_pwd());
                    } else {
                        Group passwordGroup = (Group) findCachedView(R.id.g_psw_layout);
                        passwordGroup.setVisibility(8);
                    }
                    couponInfo:
                    {
                        // The coupon group appears only when the application reports authority
                        // enabled. Otherwise the whole group is hidden and the coupon fields are
                        // not touched.
                        if (EasyApplication.Companion.getInstance().isAuthorityEnable()) {
                            Group couponGroup = (Group) findCachedView(R.id.g_live_coupon_layout);
                            couponGroup.setVisibility(View.VISIBLE);
                            // The selected count and time range appear only when the coupon list
                            // is non-empty and both times are non-zero. The labelled break then
                            // skips the 未选择 fallback. Every other case falls through to 未选择 and an
                            // empty time line.
                            if (!(detail.getCoupon() == null || detail.getCoupon().getList() == null || detail.getCoupon().getList().isEmpty())) {
                                if (!(detail.getCoupon().getCoupon_start_time() == 0 || detail.getCoupon().getCoupon_end_time() == 0)) {
                                    TextView couponView = (TextView) findCachedView(R.id.tv_live_coupon);
                                    couponView.setText("已选" + detail.getCoupon().getList().size() + "张");
                                    TextView couponTimeView = (TextView) findCachedView(R.id.tv_live_coupon_time);
                                    // Coupon times are also seconds multiplied by 1000. They are
                                    // shown as yyyy-MM-dd HH:mm and joined with 至.
                                    String startText = TimeUtils.millis2String(detail.getCoupon().getCoupon_start_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
                                    String endText = TimeUtils.millis2String(detail.getCoupon().getCoupon_end_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
                                    couponTimeView.setText(startText + " 至 " + endText);
                                    break couponInfo;
                                }
                            }
                            TextView couponView = (TextView) findCachedView(R.id.tv_live_coupon);
                            couponView.setText("未选择");
                            TextView couponTimeView = (TextView) findCachedView(R.id.tv_live_coupon_time);
                            couponTimeView.setText("");
                        } else {
                            Group couponGroup = (Group) findCachedView(R.id.g_live_coupon_layout);
                            couponGroup.setVisibility(8);
                        }
                    }
                    Group dataGroup = (Group) findCachedView(R.id.g_data_layout);
                    dataGroup.setVisibility(8);
                    TextView bottomNotifyView = (TextView) findCachedView(R.id.tv_bottom_notify);
                    bottomNotifyView.setVisibility(View.VISIBLE);
                    TextView bottomNotifyTextView = (TextView) findCachedView(R.id.tv_bottom_notify);
                    // An is_begin_remind of 1 selects the push wording; any other value selects
                    // the no-push wording.
                    bottomNotifyTextView.setText(detail.is_begin_remind() == 1 ? "开播后将会推送给订阅我的粉丝" : "开播后将不会推送给订阅我的粉丝");
                    FrameLayout shareLayout = (FrameLayout) findCachedView(R.id.fl_layout_share);
                    shareLayout.setVisibility(View.VISIBLE);
                    TextView createLiveView = (TextView) findCachedView(R.id.tv_crate_live);
                    createLiveView.setEnabled(true);
                    createLiveView.setVisibility(View.VISIBLE);
                    // The click handler treats status 1 and status 2 the same way: after its
                    // checks, both open the pusher.
                    createLiveView.setText("继续直播");
                }
            } else {
                ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTxtRightVisibility(View.VISIBLE);
                ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTxtRightBtnText("更多", actionClickListener);
                TextView statusView = (TextView) findCachedView(R.id.tv_live_status);
                // With is_begin_remind 1 and notice_union 12 this reads 将通知12人. With
                // is_begin_remind 1 and notice_union 0 it is empty. With any other is_begin_remind
                // it reads 未开启推送.
                statusView.setText(detail.is_begin_remind() == 1 ? detail.getNotice_union() > 0 ? "将通知" + detail.getNotice_union() + "人" : "" : "未开启推送");
                Group hotGoodsGroup = (Group) findCachedView(R.id.g_hot_goods_layout);
                hotGoodsGroup.setVisibility(View.VISIBLE);
                TextView liveGoodsView = (TextView) findCachedView(R.id.tv_live_goods);
                String goodsText;
                if (detail.getMain_goods() != null) {
                    Goods selectedGoods = detail.getMain_goods();
                    String selectedGoodsId = selectedGoods.getGoods_id();
                    goodsText = (selectedGoodsId != null && !StringsKt.isBlank(selectedGoodsId)) ? "已选1件" : "仅可选择一件商品";
                } else {
                    goodsText = "仅可选择一件商品";
                }
                liveGoodsView.setText(goodsText);
                Group allGoodsGroup = (Group) findCachedView(R.id.g_goods_all_layout);
                allGoodsGroup.setVisibility(View.VISIBLE);
                TextView allGoodsView = (TextView) findCachedView(R.id.tv_live_goods_all);
                String allGoodsText = "未关联";
                // The goods, password and coupon rows below follow the same rules as in the status
                // 2 branch.
                if (!(detail.getLive_goods() == null || detail.getLive_goods().isEmpty())) {
                    StringBuilder sb9 = new StringBuilder();
                    sb9.append("已选");
                    List<Goods> live_goods2 = detail.getLive_goods();
                    sb9.append(live_goods2.size());
                    sb9.append((char) 20214);
                    allGoodsText = sb9.toString();
                }
                allGoodsView.setText(allGoodsText);
                if (detail.getLive_type() == 2) {
                    Group passwordGroup = (Group) findCachedView(R.id.g_psw_layout);
                    passwordGroup.setVisibility(View.VISIBLE);
                    TextView passwordView = (TextView) findCachedView(R.id.tv_live_psw);
                    passwordView.setText(detail.getLive_pwd());
                } else {
                    Group passwordGroup = (Group) findCachedView(R.id.g_psw_layout);
                    passwordGroup.setVisibility(8);
                }
                couponInfo:
                {
                    if (EasyApplication.Companion.getInstance().isAuthorityEnable()) {
                        Group couponGroup = (Group) findCachedView(R.id.g_live_coupon_layout);
                        couponGroup.setVisibility(View.VISIBLE);
                        if (!(detail.getCoupon() == null || detail.getCoupon().getList() == null || detail.getCoupon().getList().isEmpty())) {
                            if (!(detail.getCoupon().getCoupon_start_time() == 0 || detail.getCoupon().getCoupon_end_time() == 0)) {
                                TextView couponView = (TextView) findCachedView(R.id.tv_live_coupon);
                                couponView.setText("已选" + detail.getCoupon().getList().size() + "张");
                                TextView couponTimeView = (TextView) findCachedView(R.id.tv_live_coupon_time);
                                String startText = TimeUtils.millis2String(detail.getCoupon().getCoupon_start_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
                                String endText = TimeUtils.millis2String(detail.getCoupon().getCoupon_end_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
                                couponTimeView.setText(startText + " 至 " + endText);
                                break couponInfo;
                            }
                        }
                        TextView couponView = (TextView) findCachedView(R.id.tv_live_coupon);
                        couponView.setText("未选择");
                        TextView couponTimeView = (TextView) findCachedView(R.id.tv_live_coupon_time);
                        couponTimeView.setText("");
                    } else {
                        Group couponGroup = (Group) findCachedView(R.id.g_live_coupon_layout);
                        couponGroup.setVisibility(8);
                    }
                }
                Group dataGroup = (Group) findCachedView(R.id.g_data_layout);
                dataGroup.setVisibility(8);
                TextView bottomNotifyView = (TextView) findCachedView(R.id.tv_bottom_notify);
                bottomNotifyView.setVisibility(View.VISIBLE);
                TextView bottomNotifyTextView = (TextView) findCachedView(R.id.tv_bottom_notify);
                bottomNotifyTextView.setText(detail.is_begin_remind() == 1 ? "开播后将会推送给订阅我的粉丝" : "开播后将不会推送给订阅我的粉丝");
                FrameLayout shareLayout = (FrameLayout) findCachedView(R.id.fl_layout_share);
                shareLayout.setVisibility(View.VISIBLE);
                TextView createLiveView = (TextView) findCachedView(R.id.tv_crate_live);
                createLiveView.setEnabled(true);
                createLiveView.setVisibility(View.VISIBLE);
                // Status 1 differs from status 2 only in its status line, its visible 更多 menu and
                // this label.
                createLiveView.setText("开始直播");
            }
            // The title, images, user name, WeChat line and description are set for every non-null
            // detail, including statuses that no branch above handles.
            TextView titleView = (TextView) findCachedView(R.id.tv_live_title);
            titleView.setText(detail.getName());
            NiceImageView coverView = (NiceImageView) findCachedView(R.id.iv_live_cover);
            String img = detail.getImg();
            ImageOptions.Companion companion = ImageOptions.Companion;
            // The cover image is sized to the screen width of the application context. The avatar
            // below is sized to 40dp.
            ImageLoader.loadWithActivity(coverView, this, img, ImageOptions.Companion.ofSize$default(companion, ScreenUtil.getWith(EasyApplication.Companion.getInstance().getApplicationContext()), 0, 2, null));
            ImageLoader.loadWithActivity((NiceImageView) findCachedView(R.id.iv_live_header), this, detail.getHead(), ImageOptions.Companion.of$default(companion, SizeUtils.dp2px(40.0f), 0, 0, 6, null));
            TextView nameView = (TextView) findCachedView(R.id.tv_live_name);
            nameView.setText(detail.getUser_name());
            TextView wxView = (TextView) findCachedView(R.id.tv_live_wx);
            String weixin = detail.getWeixin();
            // The 微信号 prefix and value are shown only when weixin is non-null and fails the StringsKt.isBlank
            // check. Otherwise the view is cleared.
            wxView.setText((weixin == null || StringsKt.isBlank(weixin)) ? "" : "微信号：" + detail.getWeixin());
            TextView descView = (TextView) findCachedView(R.id.tv_live_desc);
            descView.setText(detail.getIntroduction());
        }
    }

    /**
     * This single handler serves the action bar, the retry button, the goods and coupon rows, the
     * share frame and the bottom button, and it dispatches on the clicked view's id. A null view
     * or an unmatched id does nothing. Delete, cancel and edits to goods or coupons need the
     * current user's id to match the detail's user_id or admin_user_id. Starting a live needs a
     * match with user_id.
     */
    private final DebouncedClickListener actionClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // Retry reruns initData, which shows the loading state again and requests the detail.
            if (!(view == null || view.getId() != R.id.btn_retry)) {
                LivePlanDetailActivity.this.initData();
            } else if (!(view == null || view.getId() != R.id.ib_left)) {
                LivePlanDetailActivity.this.finish();
            } else if (!(view == null || view.getId() != R.id.tx_right)) {
                Integer num;
                LiveDetail statusDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                if (statusDetail != null) {
                    num = statusDetail.getStatus();
                } else {
                    num = null;
                }
                // Statuses 3 and 5 open a 删除直播 sheet, status 1 opens 取消直播, and any other status or
                // a missing detail opens nothing.
                if ((num != null && num.intValue() == 3) || (num != null && num.intValue() == 5)) {
                    final BottomTwoDialog bottomTwoDialog = new BottomTwoDialog(LivePlanDetailActivity.this);
                    bottomTwoDialog.setOneButton("删除直播", new View.OnClickListener() {
                        @Override
                        public final void onClick(View clickedView) {
                            // The sheet closes before the permission check, so a user who is
                            // refused sees only the toast.
                            bottomTwoDialog.dismiss();
                            Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
                            String userId = info != null ? info.getUser_id() : null;
                            LiveDetail ownerDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                            // The user passes if their id matches the creator's user_id, or
                            // otherwise the admin_user_id. If neither matches, a toast ends the
                            // flow before any confirmation dialog is built.
                            if (!TextUtils.equals(userId, ownerDetail != null ? ownerDetail.getUser_id() : null)) {
                                Company adminInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                                String currentUserId = adminInfo != null ? adminInfo.getUser_id() : null;
                                LiveDetail adminDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                                if (!TextUtils.equals(currentUserId, adminDetail != null ? adminDetail.getAdmin_user_id() : null)) {
                                    ToastUtils.showShort("仅创建者和管理员可以操作~");
                                    return;
                                }
                            }
                            final CommonAlertDialog alertDialog = new CommonAlertDialog(LivePlanDetailActivity.this);
                            CommonAlertDialog.setMessageWithDefaults(alertDialog, "是否删除该场直播？", 0.0F, null, 0.0F, 0, 30, null);
                            alertDialog.setRightButton(new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View confirmView) {
                                    // After the user confirms, the shared loading dialog shows
                                    // 提交中. deleteLive then runs with company_live_id, or with an
                                    // empty string when it is missing, and a result callback such
                                    // as onDeleteSuccess dismisses the dialog.
                                    alertDialog.dismiss();
                                    if (LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this) == null) {
                                        LoadingDialog newDialog = new LoadingDialog(LivePlanDetailActivity.this);
                                        newDialog.setMessage("提交中");
                                        LivePlanDetailActivity.access$setLoadingDialog$p(LivePlanDetailActivity.this, newDialog);
                                    } else {
                                        LoadingDialog existingDialog = LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this);
                                        existingDialog.setMessage("提交中");
                                    }
                                    BaseDialog progressDialog = LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this);
                                    progressDialog.show();
                                    LivePlanPresenter presenter = LivePlanDetailActivity.access$getPresenter$p(LivePlanDetailActivity.this);
                                    if (presenter != null) {
                                        LiveDetail current = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                                        String companyLiveId;
                                        if (current == null || (companyLiveId = current.getCompany_live_id()) == null) {
                                            companyLiveId = "";
                                        }
                                        presenter.deleteLive(companyLiveId);
                                    }
                                }
                            }, "确定");
                            // This button only dismisses the confirmation, because the bottom
                            // sheet has already closed.
                            alertDialog.setLeftButton(new CancelDeleteAlertListener(alertDialog), "取消");
                            alertDialog.show();
                        }
                    });
                    bottomTwoDialog.setTwoButton("取消", new CancelDeleteDialogListener(bottomTwoDialog));
                    bottomTwoDialog.show();
                } else if (num != null && num.intValue() == 1) {
                    // The status 1 flow follows the deletion flow step by step: the same sheet,
                    // the same creator-or-admin check and the same loading dialog. It ends in
                    // cancelLive, whose success reaches onCancelSuccess.
                    final BottomTwoDialog bottomTwoDialog2 = new BottomTwoDialog(LivePlanDetailActivity.this);
                    bottomTwoDialog2.setOneButton("取消直播", new View.OnClickListener() {
                        @Override
                        public final void onClick(View clickedView) {
                            bottomTwoDialog2.dismiss();
                            Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
                            String userId = info != null ? info.getUser_id() : null;
                            LiveDetail ownerDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                            if (!TextUtils.equals(userId, ownerDetail != null ? ownerDetail.getUser_id() : null)) {
                                Company adminInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                                String currentUserId = adminInfo != null ? adminInfo.getUser_id() : null;
                                LiveDetail adminDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                                if (!TextUtils.equals(currentUserId, adminDetail != null ? adminDetail.getAdmin_user_id() : null)) {
                                    ToastUtils.showShort("仅创建者和管理员可以操作~");
                                    return;
                                }
                            }
                            final CommonAlertDialog alertDialog = new CommonAlertDialog(LivePlanDetailActivity.this);
                            CommonAlertDialog.setMessageWithDefaults(alertDialog, "是否取消该场直播？", 0.0F, null, 0.0F, 0, 30, null);
                            alertDialog.setRightButton(new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View confirmView) {
                                    alertDialog.dismiss();
                                    if (LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this) == null) {
                                        LoadingDialog newDialog = new LoadingDialog(LivePlanDetailActivity.this);
                                        newDialog.setMessage("提交中");
                                        LivePlanDetailActivity.access$setLoadingDialog$p(LivePlanDetailActivity.this, newDialog);
                                    } else {
                                        LoadingDialog existingDialog = LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this);
                                        existingDialog.setMessage("提交中");
                                    }
                                    BaseDialog progressDialog = LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this);
                                    progressDialog.show();
                                    LivePlanPresenter presenter = LivePlanDetailActivity.access$getPresenter$p(LivePlanDetailActivity.this);
                                    if (presenter != null) {
                                        LiveDetail current = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                                        String companyLiveId;
                                        if (current == null || (companyLiveId = current.getCompany_live_id()) == null) {
                                            companyLiveId = "";
                                        }
                                        presenter.cancelLive(companyLiveId);
                                    }
                                }
                            }, "确定");
                            alertDialog.setLeftButton(new CancelLiveAlertListener(alertDialog), "取消");
                            alertDialog.show();
                        }
                    });
                    bottomTwoDialog2.setTwoButton("取消", new CancelLiveDialogListener(bottomTwoDialog2));
                    bottomTwoDialog2.show();
                }
            } else if (!(view == null || view.getId() != R.id.tv_live_coupon)) {
                // Coupon editing ignores users who are neither the creator nor an admin without
                // any message, unlike the toast in the menu flows.
                Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
                String userId = info != null ? info.getUser_id() : null;
                LiveDetail ownerDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                if (!TextUtils.equals(userId, ownerDetail != null ? ownerDetail.getUser_id() : null)) {
                    Company adminInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                    String currentUserId = adminInfo != null ? adminInfo.getUser_id() : null;
                    LiveDetail adminDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    if (!TextUtils.equals(currentUserId, adminDetail != null ? adminDetail.getAdmin_user_id() : null)) {
                        return;
                    }
                }
                // The coupon picker receives company_live_id under user_id and a copy of the
                // current coupon list, or an empty list, under param_list. It is started without a
                // request code, so onActivityResult never sees its result.
                Pair[] pairs = new Pair[2];
                LiveDetail idDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                pairs[0] = TuplesKt.to("user_id", idDetail != null ? idDetail.getCompany_live_id() : null);
                LiveDetail couponDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                LiveDetailCoupon coupon;
                List couponList;
                if (couponDetail == null || (coupon = couponDetail.getCoupon()) == null || (couponList = coupon.getList()) == null) {
                    couponList = CollectionsKt.emptyList();
                }
                pairs[1] = TuplesKt.to("param_list", new ArrayList(couponList));
                ActivityUtils.startActivity(BundleKt.bundleOf(pairs), LiveCouponPickListActivity.class);
            } else if (!(view == null || view.getId() != R.id.tv_live_goods_all)) {
                Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
                String userId = info != null ? info.getUser_id() : null;
                LiveDetail ownerDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                if (!TextUtils.equals(userId, ownerDetail != null ? ownerDetail.getUser_id() : null)) {
                    Company adminInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                    String currentUserId = adminInfo != null ? adminInfo.getUser_id() : null;
                    LiveDetail adminDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    if (!TextUtils.equals(currentUserId, adminDetail != null ? adminDetail.getAdmin_user_id() : null)) {
                        return;
                    }
                }
                // param_type 2 asks the picker for the full goods list. The picker also receives
                // live_id, the current main goods and a copy of live_goods, and it returns to
                // onActivityResult under requestCode.
                Bundle bundle2 = new Bundle();
                bundle2.putInt("param_type", 2);
                LiveDetail idDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                bundle2.putString("user_id", idDetail != null ? idDetail.getLive_id() : null);
                LiveDetail goodsDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                Goods mainGoods = null;
                if (goodsDetail != null) {
                    mainGoods = goodsDetail.getMain_goods();
                }
                bundle2.putParcelable("param_item", mainGoods);
                LiveDetail listDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                List<Goods> liveGoods;
                if (listDetail == null || (liveGoods = listDetail.getLive_goods()) == null) {
                    liveGoods = CollectionsKt.emptyList();
                }
                ArrayList<Goods> goodsList = new ArrayList<>(liveGoods);
                bundle2.putParcelableArrayList("param_list", goodsList);
                ActivityUtils.startActivityForResult(bundle2, LivePlanDetailActivity.this, GoodsListActivity.class, LivePlanDetailActivity.access$getRequestCode$p(LivePlanDetailActivity.this));
            } else if (!(view == null || view.getId() != R.id.fl_layout_share)) {
                LivePlanDetailActivity livePlanDetailActivity = LivePlanDetailActivity.this;
                // Storage permission is requested with code 900 and a rationale dialog. The
                // outcome reaches onPermissionsGranted or onPermissionsDenied through the
                // forwarding in onRequestPermissionsResult.
                PermissionRequest.Builder builder = new PermissionRequest.Builder(livePlanDetailActivity, 900, "android.permission.WRITE_EXTERNAL_STORAGE");
                builder.setRationale("APP即将申请存储权限，为了正常使用 请允许！");
                builder.setPositiveButtonText("知道了");
                builder.setNegativeButtonText("取消");
                builder.setTheme(R.style.permissionDialog);
                EasyPermissions.requestPermissions(builder.build());
            } else if (!(view == null || view.getId() != R.id.tv_live_goods)) {
                Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
                String userId = info != null ? info.getUser_id() : null;
                LiveDetail ownerDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                if (!TextUtils.equals(userId, ownerDetail != null ? ownerDetail.getUser_id() : null)) {
                    Company adminInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                    String currentUserId = adminInfo != null ? adminInfo.getUser_id() : null;
                    LiveDetail adminDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    if (!TextUtils.equals(currentUserId, adminDetail != null ? adminDetail.getAdmin_user_id() : null)) {
                        return;
                    }
                }
                Bundle bundle3 = new Bundle();
                // param_type 1 asks the picker for the single main goods. The rest of the bundle
                // matches the full-goods request above.
                bundle3.putInt("param_type", 1);
                LiveDetail idDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                bundle3.putString("user_id", idDetail != null ? idDetail.getLive_id() : null);
                LiveDetail goodsDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                Goods mainGoods = null;
                if (goodsDetail != null) {
                    mainGoods = goodsDetail.getMain_goods();
                }
                bundle3.putParcelable("param_item", mainGoods);
                LiveDetail listDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                List<Goods> liveGoods;
                if (listDetail == null || (liveGoods = listDetail.getLive_goods()) == null) {
                    liveGoods = CollectionsKt.emptyList();
                }
                ArrayList<Goods> goodsList = new ArrayList<>(liveGoods);
                bundle3.putParcelableArrayList("param_list", goodsList);
                ActivityUtils.startActivityForResult(bundle3, LivePlanDetailActivity.this, GoodsListActivity.class, LivePlanDetailActivity.access$getRequestCode$p(LivePlanDetailActivity.this));
            } else if (!(view == null || view.getId() != R.id.tv_crate_live)) {
                Integer num;
                LiveDetail statusDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                if (statusDetail != null) {
                    num = statusDetail.getStatus();
                } else {
                    num = null;
                }
                // Statuses 1 and 2 take the start path in the else branch and status 3 opens
                // playback. Anything else, including 5 and a missing detail, returns without
                // acting.
                if ((num == null || num.intValue() != 1) && (num == null || num.intValue() != 2)) {
                    if (num == null || num.intValue() != 3) {
                        return;
                    }
                    LiveDetail historyDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    String live_history_url = historyDetail != null ? historyDetail.getLive_history_url() : null;
                    // no playback address yet: ask the server for it first
                    if (live_history_url == null || StringsKt.isBlank(live_history_url)) {
                        // The shared loading dialog shows 获取中 while the playback address is
                        // fetched, and showPlaybackInfo or showPlaybackError dismisses it.
                        if (LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this) == null) {
                            LoadingDialog loadingDialog = new LoadingDialog(LivePlanDetailActivity.this);
                            loadingDialog.setMessage("获取中");
                            LivePlanDetailActivity.access$setLoadingDialog$p(LivePlanDetailActivity.this, loadingDialog);
                        } else {
                            LoadingDialog loadingDialog2 = LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this);
                            loadingDialog2.setMessage("获取中");
                        }
                        BaseDialog loadingDialog3 = LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this);
                        loadingDialog3.show();
                        LivePlanPresenter presenter = LivePlanDetailActivity.access$getPresenter$p(LivePlanDetailActivity.this);
                        if (presenter != null) {
                            LiveDetail idDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                            String companyLiveId;
                            if (idDetail == null || (companyLiveId = idDetail.getCompany_live_id()) == null) {
                                companyLiveId = "";
                            }
                            presenter.loadPlaybackInfo(companyLiveId);
                        }
                        // The player opens later from showPlaybackInfo, once the server returns a
                        // usable address.
                        return;
                    }
                    // When an address is already stored, the player opens at once with that
                    // address under param_detail.
                    Pair[] pairs = new Pair[1];
                    LiveDetail playDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    pairs[0] = TuplesKt.to("param_detail", playDetail != null ? playDetail.getLive_history_url() : null);
                    ActivityUtils.startActivity(BundleKt.bundleOf(pairs), SuperPlayerActivity.class);
                } else {
                    Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
                    String userId = info != null ? info.getUser_id() : null;
                    LiveDetail ownerDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    // Only the creator may start or continue a live. The admin_user_id fallback
                    // that other actions accept is not checked here.
                    if (!TextUtils.equals(userId, ownerDetail != null ? ownerDetail.getUser_id() : null)) {
                        ToastUtils.showShort("仅直播创建者可开始直播");
                        return;
                    }
                    // -1 means unlimited live sessions
                    if (EasyApplication.Companion.getInstance().getUser().getFree_live_num() != -1 && EasyApplication.Companion.getInstance().getUser().getFree_live_num() <= 0) {
                        // The quota blocks only status 1. For example, with free_live_num 0 and
                        // status 2, the flow continues to the plat_status check, so a session that
                        // is already live can still be resumed.
                        LiveDetail limitDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                        if (limitDetail != null && limitDetail.getStatus() == 1) {
                            ToastUtils.showShort("无可直播次数~");
                            return;
                        }
                    }
                    LiveDetail platDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    // A plat_status of 2 blocks both starting and continuing, with its own toast.
                    if (platDetail != null && platDetail.getPlat_status() == 2) {
                        ToastUtils.showShort("该直播已被管理员下架，如有疑问请联系管理员");
                        return;
                    }
                    // Six extras, under user_id, param_item, room_id, room_name, room_cover and
                    // room_definition, carry company_live_id, push_url, group_id, name, img and
                    // definition to the pusher.
                    Pair[] pairs = new Pair[6];
                    LiveDetail idDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    pairs[0] = TuplesKt.to("user_id", idDetail != null ? idDetail.getCompany_live_id() : null);
                    LiveDetail pushDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    pairs[1] = TuplesKt.to("param_item", pushDetail != null ? pushDetail.getPush_url() : null);
                    LiveDetail groupDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    pairs[2] = TuplesKt.to("room_id", groupDetail != null ? groupDetail.getGroup_id() : null);
                    LiveDetail nameDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    pairs[3] = TuplesKt.to("room_name", nameDetail != null ? nameDetail.getName() : null);
                    LiveDetail coverDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    pairs[4] = TuplesKt.to("room_cover", coverDetail != null ? coverDetail.getImg() : null);
                    LiveDetail definitionDetail = LivePlanDetailActivity.access$getLiveDetail$p(LivePlanDetailActivity.this);
                    pairs[5] = TuplesKt.to("room_definition", definitionDetail != null ? Integer.valueOf(definitionDetail.getDefinition()) : null);
                    ActivityUtils.startActivity(BundleKt.bundleOf(pairs), LiveCameraPusherActivity.class);
                }
            }
        }
    };

    /**
     * Returns the cached view for an id, or finds the view and caches the result. A null from
     * findViewById is stored too, but a null cache hit counts as a miss, so that id is looked up
     * again on the next call.
     */
    public View findCachedView(int i) {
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
    public void showShare(LiveShare liveShare, String sharePlatform) {
        // Acts only while a detail is loaded. A null liveShare dismisses the loading dialog and
        // shows a fixed toast.
        if (this.liveDetail != null) {
            if (liveShare != null) {
                // ShareImageUtils reports back with an image path and platform on success, or with
                // a message on error. Both outcomes dismiss the loading dialog.
                ShareImageUtils.Companion.shareLive(this, liveShare, sharePlatform, new ShareImageUtils.ShareCallback() {
                    @Override
                    public void onSuccess(String path, String platform) {
                        BaseDialog dialog = LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The share hands off only if the activity is not finishing, because the
                        // callback may arrive after the user has left.
                        if (!LivePlanDetailActivity.this.isFinishing()) {
                            // Only the platform and the image path are passed; every other
                            // argument is an empty string or null.
                            ShareHelper.Companion.share(LivePlanDetailActivity.this, platform, "", "", "", path, "", null, "", "");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        BaseDialog dialog = LivePlanDetailActivity.access$getLoadingDialog$p(LivePlanDetailActivity.this);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.showShort(msg);
                    }
                });
            } else {
                BaseDialog baseDialog = this.loadingDialog;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                ToastUtils.showShort("获取分享信息异常");
            }
        }
    }

    @Override
    public void onCancelSuccess() {
        // The loading dialog shown by the confirm button is dismissed first. Posting
        // LiveListRefreshEvent before finish lets subscribers reload their lists, and
        // onDeleteSuccess follows the same order.
        BaseDialog baseDialog = this.loadingDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        ToastUtils.showShort("取消成功");
        EventBus.getDefault().post(new LiveListRefreshEvent());
        finish();
    }

    @Override
    public void showShareError(String str) {
        // This error callback and the others below share one shape: dismiss the loading dialog if
        // it exists, then toast the message.
        BaseDialog baseDialog = this.loadingDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        ToastUtils.showShort(str);
    }

    /**
     * These static accessors let the listener classes in this package and the anonymous handlers
     * read and set the private fields.
     */
    public static final LoadingDialog access$getLoadingDialog$p(LivePlanDetailActivity livePlanDetailActivity) {
        return livePlanDetailActivity.loadingDialog;
    }

    public static final LiveDetail access$getLiveDetail$p(LivePlanDetailActivity livePlanDetailActivity) {
        return livePlanDetailActivity.liveDetail;
    }

    public static final String access$getLiveKey$p(LivePlanDetailActivity livePlanDetailActivity) {
        return livePlanDetailActivity.liveKey;
    }

    /**
     * Returns getPresenter, which may be null. Every caller in this package checks for null before
     * using the result.
     */
    public static final LivePlanPresenter access$getPresenter$p(LivePlanDetailActivity livePlanDetailActivity) {
        return livePlanDetailActivity.getPresenter();
    }

    public static final int access$getRequestCode$p(LivePlanDetailActivity livePlanDetailActivity) {
        return livePlanDetailActivity.requestCode;
    }

    public static final void access$setLoadingDialog$p(LivePlanDetailActivity livePlanDetailActivity, LoadingDialog loadingDialog) {
        livePlanDetailActivity.loadingDialog = loadingDialog;
    }

    @Override
    public void showPlaybackError(String str) {
        BaseDialog baseDialog = this.loadingDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        ToastUtils.showShort(str);
    }

    @Override
    protected void onActivityResult(int code, int resultCode, Intent intent) {
        // Results that carry requestCode and a non-null intent come from a goods picker, and
        // param_type defaults to 1 when it is absent. Type 1 replaces main_goods, type 2 replaces
        // live_goods, and other types change nothing. super runs in every case.
        if (code == this.requestCode && intent != null) {
            Goods goods = (Goods) intent.getParcelableExtra("param_item");
            ArrayList<Goods> pickedGoods = intent.getParcelableArrayListExtra("param_list");
            int type = intent.getIntExtra("param_type", 1);
            String text;
            if (type != 1) {
                if (type == 2) {
                    LiveDetail current = this.liveDetail;
                    if (current != null) {
                        // A null param_list sets live_goods to null, and the label then reads 未关联.
                        current.setLive_goods(pickedGoods);
                    }
                    TextView allGoodsView = (TextView) findCachedView(R.id.tv_live_goods_all);
                    LiveDetail listDetail = this.liveDetail;
                    Collection<Goods> liveGoods;
                    if (listDetail != null) {
                        liveGoods = listDetail.getLive_goods();
                    } else {
                        liveGoods = null;
                    }
                    if (liveGoods == null || liveGoods.isEmpty()) {
                        text = "未关联";
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("已选");
                        List<Goods> selected = null;
                        LiveDetail sizeDetail = this.liveDetail;
                        if (sizeDetail != null) {
                            selected = sizeDetail.getLive_goods();
                        }
                        sb.append(selected.size());
                        sb.append((char) 20214);
                        text = sb.toString();
                    }
                    allGoodsView.setText(text);
                }
            } else {
                LiveDetail current = this.liveDetail;
                if (current != null) {
                    // A missing param_item clears the main goods, so the label falls back to
                    // 仅可选择一件商品.
                    current.setMain_goods(goods);
                }
                TextView liveGoodsView = (TextView) findCachedView(R.id.tv_live_goods);
                LiveDetail goodsDetail = this.liveDetail;
                if ((goodsDetail != null ? goodsDetail.getMain_goods() : null) != null) {
                    Goods main_goods = null;
                    LiveDetail mainDetail = this.liveDetail;
                    if (mainDetail != null) {
                        main_goods = mainDetail.getMain_goods();
                    }
                    String goods_id = main_goods.getGoods_id();
                    if (goods_id != null && !StringsKt.isBlank(goods_id)) {
                        text = "已选1件";
                    } else {
                        text = "仅可选择一件商品";
                    }
                } else {
                    text = "仅可选择一件商品";
                }
                liveGoodsView.setText(text);
            }
        } else if (code == 16061 && EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            showShareDialog();
        }
        super.onActivityResult(code, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        // First removes the subscription made in initParams, then cancels the scope's context so
        // that coroutines started in it stop, and only then lets super tear the activity down.
        EventBus.getDefault().unregister(this);
        CoroutineScopeKt.cancel(this, (java.util.concurrent.CancellationException) null);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread. The detail is reloaded with liveKey only when the
     * event text equals the loaded detail's company_live_id, so events for other sessions, or
     * arriving before any detail is loaded, are ignored unless both sides are null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventLiveEnd(StringHolder event) {
        String text = event.getText();
        LiveDetail current = this.liveDetail;
        if (TextUtils.equals(text, current != null ? current.getCompany_live_id() : null)) {
            LivePlanPresenter livePlanPresenter = getPresenter();
            if (livePlanPresenter != null) {
                String str = this.liveKey;
                if (str == null) {
                    str = "";
                }
                livePlanPresenter.loadLiveDetail(str);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(i, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(i, permissions, grantResults, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same param_detail key that readDetailArgs reads, so a recreated activity
        // loads the same live.
        outState.putString("param_detail", this.liveKey);
    }

    @Override
    public void onLoadDetailError(String str) {
        // The message is ignored. The state layout's error view offers a retry through
        // actionClickListener.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(R.id.srl_layout);
        swipeRefreshLayout.setRefreshing(false);
        ((StateLayout) findCachedView(R.id.state_layout)).showError();
    }

    @Override
    public void showStartError(String str) {
        BaseDialog baseDialog = this.loadingDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        ToastUtils.showShort(str);
    }

    @Override
    public void showCloseError(String str) {
        BaseDialog baseDialog = this.loadingDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        ToastUtils.showShort(str);
    }

    /**
     * This screen starts and ends no live itself (the pusher does), so these only reload the
     * detail when they arrive.
     */
    @Override
    public void showLiveStarted() {
        initData();
    }

    @Override
    public void showLiveClosed() {
        initData();
    }

    @Override
    public void onActionFail(String str) {
        BaseDialog baseDialog = this.loadingDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        ToastUtils.showShort(str);
    }

    @Override
    public void showPlaybackInfo(LivePlaybackInfo livePlaybackInfo) {
        String historyUrl;
        // Finishes the playback fetch started from the bottom button. A null info or a blank
        // address shows the 回放视频生成中 toast. Otherwise the address is stored on the detail, so the
        // next tap opens the player without a request, and the player opens now.
        BaseDialog baseDialog = this.loadingDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        String newUrl = null;
        boolean missing = false;
        if (livePlaybackInfo != null) {
            historyUrl = livePlaybackInfo.getLive_history_url();
        } else {
            historyUrl = null;
        }
        if (historyUrl == null || StringsKt.isBlank(historyUrl)) {
            missing = true;
        }
        if (!missing) {
            LiveDetail current = this.liveDetail;
            if (current != null) {
                if (livePlaybackInfo != null) {
                    newUrl = livePlaybackInfo.getLive_history_url();
                }
                current.setLive_history_url(newUrl);
            }
            Pair[] pairs = new Pair[1];
            LiveDetail playDetail = this.liveDetail;
            pairs[0] = TuplesKt.to("param_detail", playDetail != null ? playDetail.getLive_history_url() : null);
            ActivityUtils.startActivity(BundleKt.bundleOf(pairs), SuperPlayerActivity.class);
            return;
        }
        ToastUtils.showShort("回放视频生成中，请稍后再试");
    }

    @Override
    public void onDeleteSuccess() {
        BaseDialog baseDialog = this.loadingDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        ToastUtils.showShort("删除成功");
        EventBus.getDefault().post(new LiveListRefreshEvent());
        finish();
    }

    @Override
    protected LivePlanPresenter createPresenter() {
        // LivePresenter receives this activity as its view, so its results come back through the
        // LivePlanView methods here.
        return new LivePresenter(this);
    }

    @Override
    protected void initParams(Bundle bundle) {
        // Registers for EventBus, paired with the unregister in onDestroy. A non-null bundle
        // argument is used as is; otherwise the launch intent's extras supply param_detail.
        EventBus.getDefault().register(this);
        if (bundle == null) {
            Intent intent = getIntent();
            bundle = intent.getExtras();
        }
        readDetailArgs(bundle);
    }

    @Override
    protected void initData() {
        // Unlike pull-to-refresh, this path shows the full loading state before the request.
        if (this.loadAttempts == 0) {
            ((StateLayout) findCachedView(R.id.state_layout)).showLoading();
            LivePlanPresenter livePlanPresenter = getPresenter();
            if (livePlanPresenter != null) {
                String str = this.liveKey;
                if (str == null) {
                    str = "";
                }
                livePlanPresenter.loadLiveDetail(str);
            }
        }
    }

    /**
     * Routes every clickable view through actionClickListener. Pull-to-refresh reloads the detail
     * without the loading overlay, and both showLiveDetail and onLoadDetailError stop its spinner.
     */
    @Override
    protected void initView() {
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setLeftBtn(this.actionClickListener);
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTxtRightBtn(this.actionClickListener);
        ((SwipeRefreshLayout) findCachedView(R.id.srl_layout)).setColorSchemeResources(R.color.color_main);
        ((SwipeRefreshLayout) findCachedView(R.id.srl_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                LivePlanPresenter presenter = LivePlanDetailActivity.access$getPresenter$p(LivePlanDetailActivity.this);
                if (presenter != null) {
                    String str = LivePlanDetailActivity.access$getLiveKey$p(LivePlanDetailActivity.this);
                    if (str == null) {
                        str = "";
                    }
                    presenter.loadLiveDetail(str);
                }
            }
        });
        ((StateLayout) findCachedView(R.id.state_layout)).setOnRetryClickListener(this.actionClickListener);
        ((TextView) findCachedView(R.id.tv_live_goods)).setOnClickListener(this.actionClickListener);
        ((TextView) findCachedView(R.id.tv_live_goods_all)).setOnClickListener(this.actionClickListener);
        ((TextView) findCachedView(R.id.tv_live_coupon)).setOnClickListener(this.actionClickListener);
        ((FrameLayout) findCachedView(R.id.fl_layout_share)).setOnClickListener(this.actionClickListener);
        ((TextView) findCachedView(R.id.tv_crate_live)).setOnClickListener(this.actionClickListener);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_live_plan_detail);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // Checks the storage permission again instead of relying on the granted list, then opens
        // either the share dialog or the same settings prompt as onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            showShareDialog();
            return;
        }
        AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
        builder.setRationale("分享需要存储权限 立即去设置吧！");
        builder.setPositiveButton("去设置");
        builder.setNegativeButton("取消");
        builder.setThemeResId(R.style.permissionDialog);
        builder.build().show();
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }
}
