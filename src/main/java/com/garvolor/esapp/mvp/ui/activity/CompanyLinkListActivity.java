/*
 * Shows a list of companies fetched by CompanyPresenter, with a StateLayout switching between
 * loading, error and content. initParams reads the arguments and creates the adapter, which
 * initListener, loadData and showCompanies rely on; each of them throws if the adapter has not
 * been created yet. loadData asks the presenter for the list, and the presenter answers through
 * showCompanies or showCompanyError. The type and switch flag are written back in
 * onSaveInstanceState, so a recreated screen reads them from the saved bundle instead of the
 * intent.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.CompanyListView;
import com.garvolor.esapp.contract.CompanyListPresenter;
import com.garvolor.esapp.presenter.CompanyPresenter;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.ui.adapter.CompanyLinkListAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists companies for paramType. A tap is handled by CompanyItemClickListener, which either switches the
 * linked company or signs in with the chosen one, depending on switchCompany.
 */
public final class CompanyLinkListActivity extends BaseActivity<CompanyListPresenter> implements CompanyListView {
    /**
     * Created in initParams with the switch flag and an empty list; its contents are replaced on
     * each successful load.
     */
    private CompanyLinkListAdapter adapter;
    private HashMap viewCache;
    /**
     * Sent to the presenter as the list type; a null value is sent as an empty string.
     */
    private String paramType;
    /**
     * False when the argument is absent; SwitchConfirmListener also reads it through
     * isSwitchCompany.
     */
    private boolean switchCompany;

    /**
     * Static accessor that lets SwitchConfirmListener read the private flag from the activity
     * reference held by the item click listener.
     */
    public static final boolean isSwitchCompany(CompanyLinkListActivity activity) {
        return activity.switchCompany;
    }

    private final void readArguments(Bundle bundle) {
        // Without a bundle or a param_type key the screen shows a toast and finishes; initParams
        // still goes on to build the adapter afterwards, with the flag left false.
        if (bundle != null && bundle.containsKey("param_type")) {
            this.paramType = bundle.getString("param_type");
            this.switchCompany = bundle.getBoolean("param_switch_company", false);
            return;
        }
        ToastUtils.showShort("参数异常");
        finish();
    }

    @Override
    protected void loadData() {
        ((StateLayout) findCachedView(R.id.state_layout)).showLoading();
        // Load-more is turned off before every request, and the loading state is shown first, so a
        // retry from the error view also passes through loading.
        CompanyLinkListAdapter companyLinkListAdapter = this.adapter;
        if (companyLinkListAdapter != null) {
            companyLinkListAdapter.setEnableLoadMore(false);
            CompanyListPresenter presenter = getPresenter();
            if (presenter != null) {
                String str = this.paramType;
                if (str == null) {
                    str = "";
                }
                presenter.listCompanies(str);
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CompanyLinkListActivity.this.finish();
            }
        });
        ((StateLayout) findCachedView(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CompanyLinkListActivity.this.loadData();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_list);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_list");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Needs the adapter created in initParams; the item click listener is given this activity
        // so it can reach the switch flag.
        CompanyLinkListAdapter companyLinkListAdapter = this.adapter;
        if (companyLinkListAdapter != null) {
            companyLinkListAdapter.setOnItemClickListener(new CompanyItemClickListener(this));
            RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rv_list);
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv_list");
            recyclerView2.setAdapter(companyLinkListAdapter);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    @Override
    protected void initParams(Bundle bundle) {
        if (bundle == null) {
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            bundle = intent.getExtras();
        }
        readArguments(bundle);
        // Created after readArguments so the adapter receives the final switch flag.
        this.adapter = new CompanyLinkListAdapter(this.switchCompany, new ArrayList());
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView((int) R.layout.activity_company_link_list);
    }

    /**
     * Builds the id-keyed map on first use; a null lookup result is stored but searched again on
     * the next call.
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
    protected CompanyListPresenter createPresenter() {
        return new CompanyPresenter(this);
    }

    @Override
    public void showCompanies(boolean z, BaseListBean<Company> baseListBean) {
        ((StateLayout) findCachedView(R.id.state_layout)).hideAll();
        CompanyLinkListAdapter companyLinkListAdapter = this.adapter;
        List<Company> list = null;
        if (companyLinkListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        } else if (companyLinkListAdapter.getEmptyView() == null) {
            CompanyLinkListAdapter companyLinkListAdapter2 = this.adapter;
            if (companyLinkListAdapter2 != null) {
                RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_list);
                Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_list");
                View inflate = LayoutInflater.from(recyclerView.getContext()).inflate((int) R.layout.layout_list_empty, (ViewGroup) findCachedView(R.id.rv_list), false);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_empty);
                Intrinsics.checkNotNullExpressionValue(textView, "findViewById<TextView>(R.id.tv_empty)");
                textView.setText("暂无公司信息");
                companyLinkListAdapter2.setEmptyView(inflate);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
        }
        CompanyLinkListAdapter companyLinkListAdapter3 = this.adapter;
        if (companyLinkListAdapter3 != null) {
            // The boolean argument is not read. A null bean or a null list becomes an empty list,
            // so the previous rows are cleared either way.
            if (baseListBean != null) {
                list = baseListBean.getList();
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            // Replacing the data and then scrolling to position 0 makes every reload start at the
            // top.
            companyLinkListAdapter3.replaceData(list);
            ((RecyclerView) findCachedView(R.id.rv_list)).scrollToPosition(0);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    @Override
    public void showCompanyError(boolean z, String str) {
        // Switches to the error view, whose retry button calls loadData again, and shows the
        // message as a toast; the adapter's rows are left as they were.
        Intrinsics.checkNotNullParameter(str, "msg");
        ((StateLayout) findCachedView(R.id.state_layout)).showError();
        ToastUtils.showShort(str);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        super.onSaveInstanceState(bundle);
        // Stored under the same keys readArguments reads, so initParams finds them in the saved
        // bundle when the activity is recreated.
        bundle.putString("param_type", this.paramType);
        bundle.putBoolean("param_switch_company", this.switchCompany);
    }
}
