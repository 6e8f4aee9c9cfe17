/*
 * Shows a branch's KPI detail by placing an EmployeeKpiListFragment into fl_fragment. The fragment
 * is built from year, month, KPI type and name, and branch id and name. These six values are read
 * from the saved bundle, or from the launching intent's extras when it is null.
 * onSaveInstanceState writes them back under the same keys, so a recreated activity rebuilds the
 * same list. The action bar shows the branch name, or a fixed title when the name is blank, and
 * its left button closes the screen.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.fragment.EmployeeKpiListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;
import com.alsabex.base.widget.CommonActionBar;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class BranchKpiDetailActivity extends CommonActivity {
    private HashMap viewCache;
    private int year;
    private int month;
    private int kpiType;
    private String kpiName = "";
    private int branchId;
    private String branchName = "";
    private final BranchKpiDetailActivity.BackClickListener backListener = new BranchKpiDetailActivity.BackClickListener();

    /**
     * Missing numeric keys read as 0. kpiName falls back to its current value and branchName to an
     * empty string. A null bundle leaves every field unchanged.
     */
    private final void restoreArguments(Bundle paramBundle) {
        if (paramBundle != null) {
            this.year = paramBundle.getInt("year", 0);
            this.month = paramBundle.getInt("month", 0);
            this.kpiType = paramBundle.getInt("kpiType", 0);
            String name = paramBundle.getString("kpiName", this.kpiName);
            this.kpiName = name;
            this.branchId = paramBundle.getInt("branchId", 0);
            String branch = paramBundle.getString("branchName", "");
            this.branchName = branch;
        }

    }

    @Override
    protected void initData() {
        // replace removes any fragment already in fl_fragment before adding the new one, so a
        // repeated call does not stack lists.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_fragment, EmployeeKpiListFragment.FACTORY.newInstance(this.year, this.month, this.kpiType, this.kpiName, this.branchId, this.branchName));
        transaction.commit();
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        CommonActionBar actionBar = (CommonActionBar) this.findCachedView(R.id.cab_actionbar);
        String title;
        // isBlank treats an empty or whitespace-only name as missing; for example, " " gives the
        // fixed title.
        if (StringsKt.isBlank(this.branchName)) {
            title = "部门业绩";
        } else {
            title = this.branchName;
        }

        actionBar.setTitle(title);
        actionBar.setLeftBtn(this.backListener);
    }

    @Override
    protected void initParams(Bundle paramBundle) {
        if (paramBundle == null) {
            Intent intent = this.getIntent();
            paramBundle = intent.getExtras();
        }

        this.restoreArguments(paramBundle);
    }

    @Override
    protected void initContentView(Bundle paramBundle) {
        this.setContentView(R.layout.activity_branch_kpi_detail);
    }

    /**
     * Caches views by id after their first findViewById. An unresolved id is stored as null and
     * looked up again next time.
     */
    public View findCachedView(int paramInt) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(paramInt);
        if (view == null) {
            view = this.findViewById(paramInt);
            this.viewCache.put(paramInt, view);
        }

        return view;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones restoreArguments reads. A mismatched key would bring the
        // value back as its default after recreation.
        outState.putInt("year", this.year);
        outState.putInt("month", this.month);
        outState.putInt("kpiType", this.kpiType);
        outState.putString("kpiName", this.kpiName);
        outState.putInt("branchId", this.branchId);
        outState.putString("branchName", this.branchName);
    }

    /**
     * Finishes the activity only when the debounced click comes from ib_left. Any other view or a
     * null view is ignored.
     */
    private final class BackClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            Integer id;
            if (v != null) {
                id = v.getId();
            } else {
                id = null;
            }

            if (id != null && id.intValue() == R.id.ib_left) {
                BranchKpiDetailActivity.this.finish();
            }

        }
    }
}
