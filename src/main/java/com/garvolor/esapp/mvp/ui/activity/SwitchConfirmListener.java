/*
 * Handles the confirm button of a company dialog: it closes the dialog and opens
 * LoginIndexActivity with the chosen company and the list screen's switch flag.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import androidx.core.os.BundleKt;

import com.blankj.utilcode.util.ActivityUtils;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

import kotlin.TuplesKt;

public final class SwitchConfirmListener extends DebouncedClickListener {
    final Company company;
    final CommonAlertDialog dialog;
    final CompanyItemClickListener itemClickListener;

    @Override
    public void onDebouncedClick(View view) {
        this.dialog.dismiss();
        // The switch flag is read from the list activity at click time through isSwitchCompany.
        // The two int arguments are the enter and exit animations that ActivityUtils applies.
        ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_switch_company", Boolean.valueOf(CompanyLinkListActivity.isSwitchCompany(this.itemClickListener.activity))), TuplesKt.to("param_item", this.company)), LoginIndexActivity.class, 17432576, 17432577);
    }

    SwitchConfirmListener(Company company2, CommonAlertDialog commonAlertDialog, CompanyItemClickListener itemClickListener2) {
        this.company = company2;
        this.dialog = commonAlertDialog;
        this.itemClickListener = itemClickListener2;
    }
}
