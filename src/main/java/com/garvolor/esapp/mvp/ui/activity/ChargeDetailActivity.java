/*
 * Shows one charge record and lets the user write off its coupon. The record either arrives as a
 * parcelable in the launch bundle or is fetched by the presenter using the coupon code and type,
 * and showChargeResult fills the views in both cases. The type decides whether the record's
 * write-off time and handler are shown or the tv_next action is offered instead. A tv_next click
 * shows a loading dialog and calls writeOffCoupon. onCouponWrittenOff or showChargeMessage then
 * dismiss the dialog, and the first also closes the screen; onSaveInstanceState writes back the
 * three bundle keys read on start.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ChargeView;
import com.garvolor.esapp.contract.ChargeDetailPresenter;
import com.garvolor.esapp.event.ChargeListRefreshEvent;
import com.garvolor.esapp.mvp.model.bean.Charge;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.presenter.CouponPresenterImpl2;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 核销详情
 */
public final class ChargeDetailActivity extends BaseActivity<ChargeDetailPresenter> implements ChargeView {

    /**
     * Maps view ids to the views found by getView, so each id is looked up with findViewById once;
     * an id that finds nothing stores null and is searched again on the next call.
     */
    private HashMap viewCache;

    /**
     * Set from param_type and 1 when the key is absent; getCharge receives it, and
     * showChargeResult shows the write-off details block when it is 1 and the tv_next action for
     * any other value.
     */
    private int type = 1;
    /**
     * Coupon code passed to both getCharge and writeOffCoupon, with null sent as an empty string;
     * when a full record is passed in, initData replaces it with the record's own code.
     */
    private String couponCode;
    /**
     * Record passed in under param_detail; a record fetched by the presenter is only displayed and
     * never stored here, so onSaveInstanceState then saves null and a recreated screen fetches it
     * again.
     */
    private Charge charge;

    /**
     * Reacts only to tv_next. The dialog is built on the first click and reused afterwards.
     * onCouponWrittenOff and showChargeMessage dismiss it.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // Null views and every other id are ignored, so a write-off can only start from
            // tv_next.
            if (v == null || v.getId() != R.id.tv_next) return;

            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(ChargeDetailActivity.this);
                loadingDialog.setMessage("处理中");
            }

            loadingDialog.show();
            ChargeDetailPresenter presenter = getPresenter();
            if (presenter != null) {
                // A missing code is sent as an empty string rather than null.
                presenter.writeOffCoupon(couponCode != null ? couponCode : "");
            }
        }

    };

    /**
     * 解析参数
     */
    private final void parseParams(Bundle bundle) {
        // Either key is enough: with only param_detail the code defaults to an empty string and
        // initData later takes it from the record, and with only param_id the record stays null
        // and initData fetches it.
        if (bundle != null && (bundle.containsKey("param_detail") || bundle.containsKey("param_id"))) {
            couponCode = bundle.getString("param_id", "");
            charge = bundle.getParcelable("param_detail");
            type = bundle.getInt("param_type", 1);
        } else {
            // A null bundle or one with neither key cannot identify a record, so the screen
            // reports it and closes.
            ToastUtils.showShort("参数异常");
            finish();
        }
    }

    private LoadingDialog loadingDialog;

    @Override
    protected void initParams(Bundle params) {
        // The intent extras are used only when the passed bundle is null, so a non-null bundle
        // without the keys still ends in the parameter error.
        parseParams(params != null ? params : getIntent().getExtras());
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_charge_detail);
    }

    @Override
    protected void initData() {
        // A passed-in record needs no request, and its own coupon code replaces param_id so a
        // later write-off targets the record on screen.
        if (charge != null) {
            couponCode = charge != null ? charge.getCoupon_code() : null;
            showChargeResult(charge);
        } else {
            ((StateLayout) getView(R.id.state_layout)).showLoading();
            ChargeDetailPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.getCharge(couponCode != null ? couponCode : "", type);
            }
        }
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) getView(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View it2) {
                finish();
            }
        });

        ((StateLayout) getView(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it2) {
                // Retry runs initData again, which refetches when no record was passed in and
                // otherwise redraws the passed record.
                initData();
            }
        });

        ((TextView) getView(R.id.tv_next)).setOnClickListener(this.clickListener);
    }

    @Override
    protected ChargeDetailPresenter createPresenter() {
        // The presenter reports back through the ChargeView methods implemented below.
        return new CouponPresenterImpl2(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showChargeResult(Charge detail) {
        ((StateLayout) getView(R.id.state_layout)).hideAll();

        // With a null detail the overlay is still hidden, but every field keeps its previous
        // content.
        if (detail != null) {
            ImageOptions.Companion companion = ImageOptions.Companion;
            // The image is requested at 80dp converted to pixels for the current screen density.
            ImageLoader.loadWithActivity((NiceImageView) getView(R.id.iv_charge_img),
                    this,
                    detail.getImg(),
                    ImageOptions.Companion.ofSize$default(companion, SizeUtils.dp2px(80.0F), 0, 2, null));

            TextView tv_charge_title = (TextView) getView(R.id.tv_charge_title);
            Intrinsics.checkNotNullExpressionValue(tv_charge_title, "tv_charge_title");
            tv_charge_title.setText(detail.getName());

            TextView tv_charge_desc = (TextView) getView(R.id.tv_charge_desc);
            Intrinsics.checkNotNullExpressionValue(tv_charge_desc, "tv_charge_desc");

            StringBuilder sb = new StringBuilder();

            // The description is the color and size joined by one space, so color "Red" and size
            // "XL" give "Red XL"; a null or whitespace-only color leaves just "XL".
            String color = detail.getColor();
            boolean blank;
            if (color != null && !StringsKt.isBlank(color)) {
                blank = false;
            } else {
                blank = true;
            }

            if (blank) {
                color = "";
            } else {
                color = detail.getColor() + " ";
            }
            sb.append(color).append(detail.getSize());
            tv_charge_desc.setText(sb.toString());

            TextView tv_valid = (TextView) getView(R.id.tv_valid);
            Intrinsics.checkNotNullExpressionValue(tv_valid, "tv_valid");
            // Times arrive in seconds and millis2String expects milliseconds, hence the factor
            // 1000L, which also keeps the product in long arithmetic (86400 becomes 86400000); the
            // valid range is two dates joined by 至.
            tv_valid.setText(
                    TimeUtils.millis2String(
                            detail.getUse_star_time() * 1000L,
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    ) + " 至 " +

                    TimeUtils.millis2String(
                            detail.getUse_end_time() * 1000L,
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    )
            );
            TextView tv_use_time = (TextView) getView(R.id.tv_use_time);
            Intrinsics.checkNotNullExpressionValue(tv_use_time, "tv_use_time");
            tv_use_time.setText(detail.getBusiness_hours());

            TextView tv_not_use_time = (TextView) getView(R.id.tv_not_use_time);
            Intrinsics.checkNotNullExpressionValue(tv_not_use_time, "tv_not_use_time");
            tv_not_use_time.setText(detail.getUnuse_time_str());

            TextView tv_use_rule = (TextView) getView(R.id.tv_use_rule);
            Intrinsics.checkNotNullExpressionValue(tv_use_rule, "tv_use_rule");
            tv_use_rule.setText(detail.getUse_rule());

            TextView tv_order = (TextView) getView(R.id.tv_order);
            Intrinsics.checkNotNullExpressionValue(tv_order, "tv_order");
            tv_order.setText(detail.getOrder_code());

            TextView tv_pay_time = (TextView) getView(R.id.tv_pay_time);
            Intrinsics.checkNotNullExpressionValue(tv_pay_time, "tv_pay_time");
            // The pay time uses the same seconds-to-milliseconds conversion but keeps hours,
            // minutes and seconds.
            tv_pay_time.setText(
                    TimeUtils.millis2String(
                            detail.getPay_time() * 1000L,
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    )
            );
            TextView tv_coupon_code = (TextView) getView(R.id.tv_coupon_code);
            Intrinsics.checkNotNullExpressionValue(tv_coupon_code, "tv_coupon_code");
            tv_coupon_code.setText(detail.getCoupon_code());

            TextView tv_mobile = (TextView) getView(R.id.tv_mobile);
            Intrinsics.checkNotNullExpressionValue(tv_mobile, "tv_mobile");
            tv_mobile.setText(detail.getRecive_phone());

            TextView tv_remark = (TextView) getView(R.id.tv_remark);
            Intrinsics.checkNotNullExpressionValue(tv_remark, "tv_remark");
            tv_remark.setText(detail.getNote());

            // Type 1 shows the write-off time and handler and hides tv_next, so no write-off can
            // be started from this screen; every other type hides that block and shows tv_next.
            if (type == 1) {
                ConstraintLayout ctl_charge_layout = (ConstraintLayout) getView(R.id.ctl_charge_layout);
                Intrinsics.checkNotNullExpressionValue(ctl_charge_layout, "ctl_charge_layout");
                ctl_charge_layout.setVisibility(View.VISIBLE);
                TextView tv_next = (TextView) getView(R.id.tv_next);
                Intrinsics.checkNotNullExpressionValue(tv_next, "tv_next");
                tv_next.setVisibility(View.GONE);

                TextView tv_charge_time = (TextView) getView(R.id.tv_charge_time);
                Intrinsics.checkNotNullExpressionValue(tv_charge_time, "tv_charge_time");
                tv_charge_time.setText(
                        TimeUtils.millis2String(
                                detail.getUse_time() * 1000L,
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        )
                );
                TextView tv_charge_person = (TextView) getView(R.id.tv_charge_person);
                Intrinsics.checkNotNullExpressionValue(tv_charge_person, "tv_charge_person");
                tv_charge_person.setText(detail.getUser_admin_name());
            } else {
                ConstraintLayout ctl_charge_layout = (ConstraintLayout) getView(R.id.ctl_charge_layout);
                Intrinsics.checkNotNullExpressionValue(ctl_charge_layout, "ctl_charge_layout");
                ctl_charge_layout.setVisibility(View.GONE);
                TextView tv_next = (TextView) getView(R.id.tv_next);
                Intrinsics.checkNotNullExpressionValue(tv_next, "tv_next");
                tv_next.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Success path: dismiss the dialog, post ChargeListRefreshEvent to EventBus subscribers, then close
     * the screen.
     */
    @Override
    public void onCouponWrittenOff() {
        // The dialog exists only after a tv_next click, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort("核销成功");
        EventBus.getDefault().post(new ChargeListRefreshEvent());
        finish();
    }

    @Override
    public void showChargeMessage(String message) {
        // Unlike onCouponWrittenOff, this keeps the screen open and leaves tv_next as it was, so
        // the write-off can be tried again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(message);
    }

    /**
     * Failure while loading the record. The overlay shows the error (with retry) and the message is
     * shown as a toast.
     */
    @Override
    public void showChargeError(String message) {
        ((StateLayout) getView(R.id.state_layout)).showError();
        ToastUtils.showShort(message);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");

        // The three keys match those parseParams reads, so the bundle written here passes its
        // containsKey check; a null code or record is still stored under its key.
        super.onSaveInstanceState(outState);

        outState.putString("param_id", couponCode);
        outState.putParcelable("param_detail", charge);
        outState.putInt("param_type", type);
    }

    /**
     * Checks the cache first and calls findViewById only on a miss, storing the result; callers
     * cast it to the widget type they expect.
     */
    public View getView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }


    /**
     * These static accessors hand the coupon code and presenter of a given activity instance to
     * code outside the class.
     */
    public static final String getCouponCode(ChargeDetailActivity chargeDetailActivity) {
        return chargeDetailActivity.couponCode;
    }

    public static final ChargeDetailPresenter getPresenter(ChargeDetailActivity activity) {
        return (activity.getPresenter());
    }

    /**
     * Replacing the dialog through this setter changes which dialog the click listener shows and
     * the callbacks dismiss.
     */
    public final LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    public final void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }
}
