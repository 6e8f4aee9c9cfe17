/*
 * Shows one client seat and lets the user change its caller number. loadData puts the StateLayout
 * into loading and asks the presenter for the seat. The answer arrives in showClientSeat, which
 * fills the top views, inflates a list header and hands the grouped packages to the adapter, or in
 * showSeatError. Changing the number goes from a validated phone dialog through showLoading to
 * presenter.editTel. The reply comes back through showSeatMessage or showSeatTip, and both close
 * the shared loading dialog. Views are looked up through a per-activity id cache.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ClientSeatDetailPresenter;
import com.garvolor.esapp.contract.SeatView;
import com.garvolor.esapp.presenter.ClientSeatPresenter;
import com.garvolor.esapp.mvp.model.bean.ClientSeat;
import com.garvolor.esapp.mvp.model.bean.DialingPackage;
import com.garvolor.esapp.mvp.model.bean.SeatPackageSection;
import com.garvolor.esapp.mvp.ui.adapter.ClientSeatPackageListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.dialog.PhoneNumberDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 客户座席详情
 */
public final class ClientSeatDetailActivity extends BaseActivity<ClientSeatDetailPresenter> implements SeatView {

    /**
     * Created lazily by showLoading; the reply callbacks dismiss it only if it has been created.
     */
    private LoadingDialog loadingDialog;
    /**
     * Replaced by a freshly inflated header on every showClientSeat call.
     */
    private View headerView;
    /**
     * Starts with an empty list; rows arrive later through setNewData in showClientSeat.
     */
    private ClientSeatPackageListAdapter packageAdapter = new ClientSeatPackageListAdapter(new ArrayList());

    /**
     * Reacts only to the modify-number view; clicks from any other id, or a null view, do nothing.
     */
    private final DebouncedClickListener callPhoneClickListener = new DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDebouncedClick(View v) {
            Integer id = v != null ? v.getId() : null;
            if (id != null && id.intValue() == R.id.tv_call_phone_modify) {
                final PhoneNumberDialog d = new PhoneNumberDialog(ClientSeatDetailActivity.this, "修改外呼号码", "", 11);
                // The dialog stays open on blank or invalid input, so the user can correct it
                // without reopening.
                d.setOnConfirmListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        String phone = d.getInputText();
                        // Whitespace-only input counts as blank here.
                        if (StringsKt.isBlank(phone)) {
                            ToastUtils.showShort("请输入主叫号码");
                            return;
                        }
                        if (RegexUtils.isMobileSimple(phone)) {
                            // The dialog is dismissed before the loading dialog is shown. The
                            // loading dialog stays up until showSeatMessage or showSeatTip
                            // dismisses it.
                            d.dismiss();
                            showLoading("处理中");
                            ClientSeatDetailPresenter presenter = presenterOf(ClientSeatDetailActivity.this);
                            if (presenter != null) {
                                presenter.editTel(phone);
                            }
                        } else ToastUtils.showShort("请输入有效号码");
                    }
                });

                d.show();
            }
        }
    };

    /**
     * Static accessor used by the anonymous listeners to reach the presenter; the presenter can be
     * null, so callers check it.
     */
    public static final ClientSeatDetailPresenter presenterOf(ClientSeatDetailActivity activity) {
        return activity.getPresenter();
    }

    private final void handleArguments(Bundle bundle) {
    }


    /**
     * Flattens the seat's two package groups into one list of section headers and items: the base
     * header followed by each base package, then the overlay header followed by each overlay
     * package. A null or empty group adds neither a header nor items. For example, 2 base and 0
     * overlay packages give 3 entries, and two empty groups give an empty list, so the adapter's
     * empty view shows.
     */
    private final List<SeatPackageSection> buildPackageSections(ClientSeat clientSeat) {
        List<SeatPackageSection> result = new ArrayList<SeatPackageSection>();
        boolean c1 = clientSeat.getBase_package() == null || clientSeat.getBase_package().isEmpty();
        if (!c1) {
            result.add(new SeatPackageSection(true, "基础套餐"));
            for (DialingPackage dp : clientSeat.getBase_package()) {
                result.add(new SeatPackageSection(dp));
            }
        }
        boolean c2 = clientSeat.getOverlay_package() == null || clientSeat.getOverlay_package().isEmpty();
        if (!c2) {
            result.add(new SeatPackageSection(true, "语音叠加包"));
            for (DialingPackage dp : clientSeat.getOverlay_package()) {
                result.add(new SeatPackageSection(dp));
            }
        }
        return result;
    }

    /**
     * Also runs from the StateLayout retry button. Load-more is switched off so the adapter does
     * not request further pages.
     */
    @Override
    protected void loadData() {
        ((StateLayout) findViewCached(R.id.state_layout)).showLoading();
        packageAdapter.setEnableLoadMore(false);
        ClientSeatDetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getClientSeat();
        }

    }

    @Override
    protected void initStatusBar() {
        // The status bar is transparent and the window is not fitted to it; initContentView pads the
        // action bar by the status bar height instead.
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(false).keyboardEnable(true, 51).init();
    }

    /**
     * The RecyclerView is wired to the adapter here, before any data exists, so showClientSeat
     * only has to swap headers and rows.
     */
    @Override
    protected void initListener() {
        ((CommonActionBar) findViewCached(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View it1) {
                finish();
            }
        });
        ((StateLayout) findViewCached(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                loadData();
            }
        });
        ((TextView) findViewCached(R.id.tv_call_phone_modify)).setOnClickListener(callPhoneClickListener);

        RecyclerView rv_list = ((RecyclerView) findViewCached(R.id.rv_list));
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new SeatDetailSpacingDecoration());
        rv_list.setAdapter(packageAdapter);
    }

    @Override
    protected void initParams(Bundle bundle) {
        // After recreation the saved state bundle is used; otherwise the launching intent's extras
        // are used.
        Bundle args;
        if (bundle == null) {
            Intent intent = getIntent();
            args = intent.getExtras();
        } else args = bundle;
        handleArguments(args);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_client_seat_detail);
        int height = ImmersionBar.getStatusBarHeight(this);
        ((CommonActionBar) findViewCached(R.id.cab_actionbar)).setPadding(0, height, 0, 0);
    }

    /**
     * Maps view id to View, with autoboxed Integer keys; built on first use.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view for an id, calling findViewById on a miss. A null lookup is stored,
     * but because get then returns null, the next call searches again instead of reusing it.
     */
    public View findViewCached(int viewId) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);

        }
        return view;
    }

    @Override
    protected ClientSeatDetailPresenter createPresenter() {
        return new ClientSeatPresenter(this);
    }

    /**
     * Reuses a single dialog instance and replaces its message on each call.
     */
    public final void showLoading(String msg) {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);

        LoadingDialog dialog = loadingDialog;
        dialog.setMessage(msg);
        dialog = loadingDialog;
        dialog.show();
    }

    /**
     * Success path of the number change: it closes the loading dialog and rewrites the caller
     * number in the same %-wrapped format that showClientSeat uses.
     */
    @Override
    public void showSeatMessage(String phone) {
        BaseDialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        SpanTextView tvCallPhone = (SpanTextView) this.findViewCached(R.id.tv_call_phone);
        if (tvCallPhone != null) {
            String text = "我的主叫号码\n%" + phone + "%";
            tvCallPhone.setSpanText(text);
        }
        ToastUtils.showShort("更换成功");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the error state, whose retry button calls loadData again. showClientSeat also calls
     * this with an empty message when the seat is null.
     */
    @Override
    public void showSeatError(String msg) {
        ((StateLayout) this.findViewCached(R.id.state_layout)).showError();
        ToastUtils.showShort(msg);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showClientSeat(ClientSeat clientSeat) {
        String name;
        SpanTextView tvCallPhone;

        // A null seat goes to the error state and returns early, so hideAll at the end is skipped
        // and the error view stays visible.
        if (clientSeat != null) {
            TextView tv_name = (TextView) this.findViewCached(R.id.tv_name);
            name = clientSeat.getName();
            if (name == null) name = "";
            tv_name.setText(name);

            TextView tv_seat_num = (TextView) this.findViewCached(R.id.tv_seat_num);
            StringBuilder seatNumText = new StringBuilder().append("坐席号：");
            String text = clientSeat.getSeats_num();
            // A missing seat number is shown as "-".
            seatNumText = seatNumText.append(text != null ? text : "-");
            tv_seat_num.setText(seatNumText.toString());

            tvCallPhone = (SpanTextView) this.findViewCached(R.id.tv_call_phone);
            text = "我的主叫号码\n%" + clientSeat.getTel_a() + "%";
            tvCallPhone.setSpanText(text);

            SpanTextView tv_tag = (SpanTextView) this.findViewCached(R.id.tv_seat_phone_tag);
            // Statuses 1 and 2 use the light blue colour with fixed labels, while 3 uses a colour
            // resource and a %-marked label. Any other value leaves the tag exactly as it was.
            int status = clientSeat.getStatus();
            if (status != 1) {
                if (status != 2) {
                    if (status == 3) {
                        tv_tag.setTextColor(tv_tag.getResources().getColor(R.color.color_fff32b0d));
                        text = "坐席号码：%封号中%";
                        tv_tag.setSpanText(text);
                    }
                } else {
                    tv_tag.setTextColor(Color.parseColor("#97B9FF"));
                    text = "坐席号码：未绑定";
                    tv_tag.setSpanText(text);
                }
            } else {
                tv_tag.setTextColor(Color.parseColor("#97B9FF"));
                text = "坐席号码：使用中";
                tv_tag.setSpanText(text);
            }

            TextView tv_phone = (TextView) this.findViewCached(R.id.tv_seat_phone);
            text = clientSeat.getTel_x();
            // A missing seat phone is shown as "-".
            if (text == null) text = "-";
            tv_phone.setText(text);

            RecyclerView rv_list = (RecyclerView) this.findViewCached(R.id.rv_list);
            // The header is inflated with the list as parent, so it gets proper layout params, but
            // it is not attached; the adapter adds it as a header view below.
            View header = LayoutInflater.from(rv_list.getContext()).inflate(R.layout.layout_client_seat_detail_header, (ViewGroup) this.findViewCached(R.id.rv_list), false);
            if (header != null) {
                // start and end times are in seconds; a zero value means the package never expires
                TextView tv_1 = (TextView) header.findViewById(R.id.tv_client_sex);
                String validity;
                if (clientSeat.getStart_time() == 0L || clientSeat.getEnd_time() == 0L) validity = "长期有效";
                else {
                    // For example, a start_time of 86400 seconds becomes 86400000 ms before being
                    // formatted as yyyy-MM-dd in the default locale and time zone.
                    long millisPerSecond = 1000;
                    validity = TimeUtils.millis2String(clientSeat.getStart_time() * millisPerSecond, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                            + " 至 " + TimeUtils.millis2String(clientSeat.getEnd_time() * millisPerSecond, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                }
                tv_1.setText(validity);

                tv_1 = (TextView) header.findViewById(R.id.tv_used_time);
                // Used and remaining minute counts are shown as plain numbers followed by the
                // minute unit.
                tv_1.setText(clientSeat.getUse_call_num() + "分钟");

                tv_1 = (TextView) header.findViewById(R.id.tv_client_kp);
                tv_1.setText(clientSeat.getEnd_call_num() + "分钟");
            } else header = null;
            headerView = header;

            // The empty view is inflated only once and reused on later loads.
            if (packageAdapter.getEmptyView() == null) {
                BaseQuickAdapter adapter = packageAdapter;
                RecyclerView rv_list1 = (RecyclerView) this.findViewCached(R.id.rv_list);
                adapter.setEmptyView(LayoutInflater.from(rv_list1.getContext()).inflate(R.layout.layout_seat_package_empty, (ViewGroup) this.findViewCached(R.id.rv_list), false));
            }
            // Removing the old header first keeps repeated loads, such as a retry, from stacking
            // several headers.
            packageAdapter.removeAllHeaderView();
            packageAdapter.addHeaderView(headerView);
            // With this flag the header stays visible even when the package list is empty and the
            // empty view is shown.
            packageAdapter.setHeaderAndEmpty(true);
            List sections = buildPackageSections(clientSeat);
            packageAdapter.setNewData(sections);
        } else {
            this.showSeatError("");
            return;
        }
        ((StateLayout) this.findViewCached(R.id.state_layout)).hideAll();
    }

    /**
     * Closes a pending loading dialog and shows the presenter's message as a toast.
     */
    @Override
    public void showSeatTip(String msg) {
        BaseDialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();

        }

        ToastUtils.showShort(msg);
    }
}
