/*
 * Hosts a BranchKpiSettingFragment in fragment_layout for a time, an organization id and a KPI
 * category, under an action bar titled from param_title. These values come from the saved bundle
 * or from the launching intent's extras. onSaveInstanceState writes them back under the same keys,
 * so recreation rebuilds the same fragment and title. The action bar's left button closes the
 * screen.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.garvolor.esapp.mvp.ui.fragment.BranchKpiSettingFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;
import com.alsabex.base.widget.CommonActionBar;

import java.util.HashMap;

public final class BranchKpiSettingActivity extends CommonActivity {
    private HashMap viewCache;
    /**
     * Passed to the fragment as a long; it is 0 when the time key is absent.
     */
    private long time;
    private int organizationId;
    /**
     * Read as a Parcelable and passed to the fragment as is; it is null when kpi_category is
     * absent.
     */
    private KpiCategory kpiCategory;
    private String title = "部门";
    private final BranchKpiSettingActivity.BackClickListener backListener = new BranchKpiSettingActivity.BackClickListener();

    /**
     * A null bundle leaves every field at its initial value. Absent keys give 0, null or the
     * default title.
     */
    private final void restoreArguments(Bundle paramBundle) {
        if (paramBundle != null) {
            this.time = paramBundle.getLong("time", 0L);
            this.organizationId = paramBundle.getInt("organization_id", 0);
            this.kpiCategory = (KpiCategory) paramBundle.getParcelable("kpi_category");
            String pageTitle = paramBundle.getString("param_title", "部门");
            this.title = pageTitle;
        }

    }

    @Override
    protected void initData() {
        // replace clears whatever fragment_layout already holds, so the screen always ends up with
        // the newly built fragment.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // The fourth argument of the fragment factory keeps its default value
        transaction.replace(R.id.fragment_layout, BranchKpiSettingFragment.Companion.newInstance(this.time, this.organizationId, this.kpiCategory));
        transaction.commit();
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
    }

    @Override
    protected void initListener() {
        ((CommonActionBar) this.findCachedView(R.id.cab_actionbar)).setLeftBtn(this.backListener);
        ((CommonActionBar) this.findCachedView(R.id.cab_actionbar)).setTitle(this.title);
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
        this.setContentView(R.layout.activity_branch_kpi_setting);
    }

    /**
     * Keeps each looked-up view in viewCache. An id with no view is cached as null and looked up
     * again on each call.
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
        // These keys match the ones restoreArguments reads. A null kpiCategory is stored and
        // restored as null.
        outState.putLong("time", this.time);
        outState.putInt("organization_id", this.organizationId);
        outState.putParcelable("kpi_category", this.kpiCategory);
        outState.putString("param_title", this.title);
    }

    /**
     * Debounced back handler: it finishes the activity only for ib_left and ignores other or null
     * views.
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
                BranchKpiSettingActivity.this.finish();
            }

        }
    }
}
