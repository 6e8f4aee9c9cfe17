/*
 * Hosts one ExecutionListFragment in fl_function, under a white status bar and an action bar whose
 * left button closes the screen. findCachedView keeps findViewById results in viewCache, which is
 * created on first use, so the action bar found for initView can be reused by setActionBarTitle.
 * An IndustryPresenterImpl is created as the presenter, but both industry callbacks have empty
 * bodies, so loaded industries never change what is shown.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.IndustryView;
import com.garvolor.esapp.contract.IndustryListPresenter;
import com.garvolor.esapp.presenter.IndustryPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.fragment.ExecutionListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.widget.CommonActionBar;

import com.alsabex.base.view.activity.BaseActivity;

import java.util.HashMap;

public final class ClientContractListActivity extends BaseActivity<IndustryListPresenter> implements IndustryView {
    /**
     * Only a click on a view whose id is ib_left closes the activity; a null view or any other id
     * does nothing.
     */
    private final DebouncedClickListener backClickListener = new DebouncedClickListener() {
        @Override
        public void onViewClick(View v) {
            Integer id = v == null ? null : Integer.valueOf(v.getId());
            if (id != null && R.id.ib_left == id) {
                finish();
            }
        }
    };

    private void parseArguments(Bundle savedInstanceState) {}

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_commonfunction);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Restored state takes priority over the intent extras, and either may be null;
        // parseArguments has an empty body, so neither bundle is read.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        parseArguments(bundle);
    }

    @Override
    protected void initView() {
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setLeftBtn(backClickListener);
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTitle("执行列表");
    }

    @Override
    protected void initStatusBar() {
        // The status bar gets a white background with dark icons, and the settings only take
        // effect once init() is called at the end of the chain.
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE).statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 51)
            .flymeOSStatusBarFontColor("#000000")
            .init();
    }

    @Override
    protected void initData() {
        // Places a new ExecutionListFragment in fl_function unless one was already restored there.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_function) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Add is enough here because the check above found the container empty.
        transaction.add(R.id.fl_function, ExecutionListFragment.Companion.newInstance());
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected IndustryListPresenter createPresenter() {
        return new IndustryPresenterImpl(this);
    }

    @Override
    public void showIndustries(boolean isSucc, BaseListBean<Industry> bean) {

    }

    @Override
    public void showIndustryError(boolean isSucc, String msg) {

    }

    /**
     * This is public so code outside the activity can replace the title that initView sets.
     */
    public final void setActionBarTitle(String title) {
        ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTitle(title);
    }

    /**
     * On a cache miss this calls findViewById and stores the result even when it is null; get then
     * returns null for that id, so the next call looks the view up again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * This raw map goes from an Integer view id to a View and stays null until the first
     * findCachedView call.
     */
    private HashMap viewCache;
}
