/*
 * Opens LiveSchoolDetailActivity for a tapped LiveSchool, passing its article id under
 * "param_detail" and its title under "param_title". Items that are not LiveSchool objects are
 * ignored.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import androidx.core.os.BundleKt;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.mvp.model.bean.LiveSchool;

import kotlin.TuplesKt;
final class SchoolItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds no state, so one instance is shared by the adapter.
     */
    public static final SchoolItemClickListener instance = new SchoolItemClickListener();

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        // An item of any other type, or null, leaves school null and nothing is started.
        if (!(item instanceof LiveSchool)) {
            item = null;
        }

        LiveSchool school = (LiveSchool)item;
        if (school != null) {
            ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", school.getArticle_id()), TuplesKt.to("param_title", school.getTitle())), LiveSchoolDetailActivity.class);
        }

    }
}
