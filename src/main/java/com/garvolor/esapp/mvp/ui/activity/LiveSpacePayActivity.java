/*
 * Sells live-space traffic packages through WeChat Pay. The presenter loads the packages into a
 * two-column grid with the first one selected, and the pay button asks it for pay parameters for
 * the selected package. Those parameters are sent to the WeChat app as a PayReq. WeChat's answer
 * arrives later as an EventBus BaseResp; on success the stored order code is looked up, and the
 * screen closes only when the server reports the order paid. Loading, errors and tips from the
 * presenter come back through the PayView callbacks.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.PayView;
import com.garvolor.esapp.contract.LiveSpacePayPresenter;
import com.garvolor.esapp.mvp.model.bean.LiveSpacePackage;
import com.garvolor.esapp.mvp.model.bean.LiveSpacePackageResult;
import com.garvolor.esapp.mvp.model.bean.PayResult;
import com.garvolor.esapp.mvp.model.bean.WxPayParams;
import com.garvolor.esapp.mvp.ui.adapter.LiveSpacePackageListAdapter;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.presenter.PayPresenter2;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播空间充值：选一个流量套餐，用微信支付，支付后查询结果
 */
public final class LiveSpacePayActivity extends BaseActivity<LiveSpacePayPresenter> implements PayView {
    /**
     * Besides the list, the adapter holds which package is selected; the pay button reads that
     * selection.
     */
    private final LiveSpacePackageListAdapter adapter = new LiveSpacePackageListAdapter(new ArrayList<LiveSpacePackage>());
    /**
     * Order code of the pay request sent to WeChat; the result is queried with it when WeChat
     * reports back through WXPayEntryActivity.
     */
    private String orderCode;

    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // Boxing to Integer lets a null view skip every branch.
            Integer id = view != null ? view.getId() : null;
            if (id != null && id == R.id.ib_left) {
                finish();
            } else if (id != null && id == R.id.btn_retry) {
                // The error state's retry button reloads the package list.
                loadData();
            } else if (id != null && id == R.id.tv_pay) {
                LiveSpacePackage selected = adapter.getSelectedPackage();
                if (selected == null) {
                    ToastUtils.showShort("请选择充值套餐");
                    return;
                }
                LiveSpacePayPresenter presenter = getPresenter();
                if (presenter != null) {
                    // A missing recharge id is sent as an empty string.
                    String rechargeId = selected.getSystem_recharge_id();
                    presenter.getWxPayParams(rechargeId == null ? "" : rechargeId);
                }
            }
        }
    };

    @Override
    protected LiveSpacePayPresenter createPresenter() {
        return new PayPresenter2(this);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // WXPayEntryActivity posts the pay response; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_space_pay);
    }

    @Override
    protected void initView() {
        ((CommonActionBar) _findCachedView(R.id.cab_actionbar)).setTitle("流量充值");
        RecyclerView rv_list = (RecyclerView) _findCachedView(R.id.rv_list);
        rv_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The whole grid is rebound so every cell sees the new selection, not just the
                // tapped one.
                adapter.setSelectedPackage(adapter.getItem(position));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) _findCachedView(R.id.cab_actionbar)).setLeftBtn(clickListener);
        ((StateLayout) _findCachedView(R.id.state_layout)).setOnRetryClickListener(clickListener);
        ((TextView) _findCachedView(R.id.tv_pay)).setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        ((StateLayout) _findCachedView(R.id.state_layout)).showLoading();
        // The loading state stays until showLiveSpacePackage hides it or showPayError replaces it.
        LiveSpacePayPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getLiveSpacePackages();
        }
    }

    @Override
    public void showLiveSpacePackage(LiveSpacePackageResult result) {
        ((StateLayout) _findCachedView(R.id.state_layout)).hideAll();
        // A null result or list is shown as an empty grid with nothing selected.
        List<LiveSpacePackage> list = result != null ? result.getList() : null;
        if (list == null) {
            list = new ArrayList<>();
        }
        // The first package is picked until the user taps another.
        adapter.setSelectedPackage(list.isEmpty() ? null : list.get(0));
        // The selection is set before the data, so the first bind already reflects it.
        adapter.setNewData(list);
    }

    @Override
    public void showWxPayParams(WxPayParams params) {
        // Without parameters, nothing is sent to WeChat and the stored order code is kept.
        if (params == null) {
            ToastUtils.showShort("获取支付信息失败");
            return;
        }
        // A later request replaces this code, and the pay response always queries the latest one.
        orderCode = params.getOrder_code();
        IWXAPI api = WXAPIFactory.createWXAPI(this, params.getAppid());
        PayReq req = new PayReq();
        req.appId = params.getAppid();
        req.partnerId = params.getPartnerid();
        req.prepayId = params.getPrepayid();
        req.nonceStr = params.getNoncestr();
        req.timeStamp = params.getTimestamp();
        req.packageValue = params.getPackageValue();
        req.sign = params.getSign();
        // A false return from sendReq is reported as WeChat not being installed.
        if (!api.sendReq(req)) {
            ToastUtils.showShort("请先安装微信");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPayResp(BaseResp resp) {
        // Only ERR_OK leads to a server lookup; the server's pay_status decides success.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LiveSpacePayPresenter presenter = getPresenter();
            if (presenter != null) {
                // Before any pay parameters have arrived, the code is null and an empty string is
                // sent.
                presenter.getPayResult(orderCode == null ? "" : orderCode);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.showShort("已取消支付");
        } else {
            ToastUtils.showShort("支付失败");
        }
    }

    @Override
    public void showPayOutcome(PayResult payResult) {
        // A null result means the lookup failed; the screen stays open.
        if (payResult == null) {
            ToastUtils.showShort("支付结果查询失败");
            return;
        }
        // Only an order whose pay_status is "1" is paid.
        if (!"1".equals(payResult.getPay_status())) {
            ToastUtils.showShort("订单未支付");
            return;
        }
        ToastUtils.showShort("充值成功");
        // The screen closes only after a confirmed payment.
        finish();
    }

    @Override
    public void showPayTip(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showPayError(String message) {
        ((StateLayout) _findCachedView(R.id.state_layout)).showError();
        ToastUtils.showShort(message);
    }

    @Override
    public void showPayMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super, matching the registration in initParams.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
