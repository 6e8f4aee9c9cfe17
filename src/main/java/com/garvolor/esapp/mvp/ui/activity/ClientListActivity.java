/*
 * Shows a client list inside a ClientListFragment in fl_function for one selected industry.
 * initData shows the loading state and asks the presenter for the industries. showIndustries then
 * picks the item whose id matches the industry saved in EasyApplication, or falls back to the
 * first item and saves it, and it closes the screen with a toast when that industry's template
 * type is not 1. If more than one industry loads, the right action-bar button opens
 * IndustryListActivity for a result, and onActivityResult swaps in a new fragment when a different
 * industry comes back. userId and paramTitle are written in onSaveInstanceState and read back in
 * restoreState.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.IndustryView;
import com.garvolor.esapp.contract.IndustryListPresenter;
import com.garvolor.esapp.presenter.IndustryPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.fragment.ClientListFragment;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.widget.CommonActionBar;

import com.alsabex.base.view.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.HashMap;
import java.util.List;

public final class ClientListActivity extends BaseActivity<IndustryListPresenter> implements IndustryView {

    /**
     * The left button closes the screen. The right button opens IndustryListActivity with the
     * current industry and its template type (null when there is no industry), using request code
     * 1001, which onActivityResult checks for.
     */
    private final DebouncedClickListener backClickListener = new DebouncedClickListener() {
        @Override
        public void onViewClick(View v) {
            Integer id = v == null ? null : v.getId();
            if (id == null || id != R.id.ib_left) {
                if (id != null && id == R.id.ib_right) {
                    //传入选中的行业参数和当前行业模版
                    Pair[] pairs = new Pair[] {
                        TuplesKt.to("param_item", industry),
                        TuplesKt.to("param_type", industry == null ? null : Integer.valueOf(industry.getTemplate_type()))
                    };
                    ActivityUtils.startActivityForResult(BundleKt.bundleOf(pairs), ClientListActivity.this, IndustryListActivity.class,
                        1001);
                }
            } else {
                finish();
            }
        }
    };
    private String paramTitle;
    private String userId;

    private Industry industry;

    /**
     * Reads the same keys that onSaveInstanceState writes, so it works on the intent extras at
     * first launch and on saved state after recreation; a missing key sets the field to null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            //恢复保存的数据
            userId = savedInstanceState.getString("user_id");
            paramTitle = savedInstanceState.getString("param_title");
        }
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        restoreState(bundle);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_commonfunction);
    }

    /**
     * The title is paramTitle plus a fixed suffix, so a null paramTitle shows up as the text null
     * in the title.
     */
    @Override
    protected void initView() {
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setLeftBtn(backClickListener);
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTitle(paramTitle + "的客户");
    }

    /**
     * 状态栏
     */
    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE).statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 51)
            .flymeOSStatusBarFontColor("#000000")
            .init();
    }

    @Override
    protected void initData() {
        ((StateLayout) findCachedView(R.id.state_layout)).showLoading();
        // When there is no presenter, no request is made and the loading state stays on screen.
        IndustryListPresenter mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.listIndustries();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存该数据
        outState.putString("user_id", userId);
        outState.putString("param_title", paramTitle);
    }

    @Override
    protected IndustryListPresenter createPresenter() {
        return new IndustryPresenterImpl(this);
    }

    /**
     * Works the same way as in ClientContractListActivity: a null lookup is stored but fetched
     * again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    private HashMap viewCache;

    @Override
    public void showIndustries(boolean isSucc, BaseListBean<Industry> bean) {
        //获取当前选中的业态
        Industry _current = EasyApplication.Companion.getInstance().getIndustry();
        // inner stays null when bean, its list, or every id comparison fails. areEqual treats two
        // nulls as equal, so with no saved industry, an item with a null id would match.
        Industry inner = null;
        if (bean != null) {
            List<Industry> list = bean.getList();
            if (list != null) {
                for (Industry item : list) {
                    if (Intrinsics.areEqual(item.getIndustry_id(), _current == null ? null :
                        _current.getIndustry_id())) {
                        inner = item;
                        break;
                    }
                }
            }
        }
        industry = inner;
        // Fallback: with no match and a non-empty list, the first item is saved before its
        // template type is checked, so an unsupported first item is still saved when the screen
        // closes.
        if (inner == null && bean != null) {
            List<Industry> list = bean.getList();
            if (list != null && (list.isEmpty() != true)) {
                //默认选中第一个业态
                List<Industry> list1 = bean.getList();
                industry = list1.get(0);
                EasyApplication.Companion.getInstance().saveIndustry(industry);
                if (industry == null || industry.getTemplate_type() != 1) {
                    ToastUtils.showShort("当前选择业态库模版暂不支持查看");
                    finish();
                    return;
                }
            }
        }
        // A matched industry is not saved again; only its template type is checked.
        if (inner != null && inner.getTemplate_type() != 1) {
            ToastUtils.showShort("当前选择业态库模版暂不支持查看");
            finish();
            return;
        }
        //显示切换业态的按钮
        List<Industry> industries = bean == null ? null : bean.getList();
        // For example, 2 industries show the switch button, while 0, 1 or a null bean show none.
        if ((industries == null ? 0 : industries.size()) > 1) {
            ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setRightBtnIcon(R.mipmap.industry_of_foods, backClickListener);
        }

        // Runs after every successful load, with the industry chosen above.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // industry is still null here when the list was null or empty, and it is passed to
        // newInstance as it is.
        transaction.replace(R.id.fl_function, ClientListFragment.Companion.newInstance(industry));
        transaction.commit();
        ((StateLayout) findCachedView(R.id.state_layout)).hideAll();
    }

    /**
     * Replaces the loading state with the error state and shows msg as a toast; the screen stays
     * open.
     */
    @Override
    public void showIndustryError(boolean isSucc, String msg) {
        ((StateLayout) findCachedView(R.id.state_layout)).showError();
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code is handled, as long as the request is 1001 and data is present.
        if (requestCode == 1001 && (data != null)) {
            Industry item = data.getParcelableExtra("param_item");
            // Nothing changes when both ids are equal, for example the same industry picked again,
            // so the current fragment is kept.
            if (!Intrinsics.areEqual(industry == null ? null : industry.getIndustry_id(), (item == null ?
                null : item.getIndustry_id()))) {
                // industry is replaced even by a null item, but a null item skips both the save
                // and the fragment swap.
                industry = item;
                if (item != null) {
                    //保存当前的业态
                    EasyApplication.Companion.getInstance().saveIndustry(item);
                    if (industry == null || industry.getTemplate_type() != 1) {
                        ToastUtils.showShort("当前选择业态库模版暂不支持查看");
                        finish();
                        return;
                    }
                    //重新初始化fragment
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Builds the fragment for the newly chosen industry.
                    transaction.replace(R.id.fl_function, ClientListFragment.Companion.newInstance(item));
                    transaction.commit();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A static accessor for the private industry field that takes the activity instance as its
     * parameter.
     */
    public static final Industry getIndustry(ClientListActivity $this) {
        return $this.industry;
    }
}
