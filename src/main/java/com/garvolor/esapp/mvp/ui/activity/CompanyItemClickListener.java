/*
 * Handles a tap on a company row of CompanyLinkListActivity. In switch mode, tapping a company
 * whose mcid differs from the current user's opens a confirm dialog that asks whether to switch
 * the linked company from the current company name to the tapped one. Tapping the current company
 * does nothing. Outside switch mode, the tapped company becomes the user's company at once, and
 * the main tabs open in place of the list.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;

import kotlin.jvm.internal.Intrinsics;

final class CompanyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final CompanyLinkListActivity activity;

    CompanyItemClickListener(CompanyLinkListActivity companyLinkListActivity) {
        this.activity = companyLinkListActivity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        String str;
        Object item = baseQuickAdapter.getItem(i);
        // Any row item that is not a Company becomes null, so the cast below cannot throw and such
        // taps are ignored.
        if (!(item instanceof Company)) {
            item = null;
        }
        Company company = (Company) item;
        if (company != null) {
            if (CompanyLinkListActivity.isSwitchCompany(this.activity)) {
                String mcid = company.getMcid();
                EasyApplication app = EasyApplication.Companion.getInstance();
                Company info = app.getUser().getInfo();
                // With no current company or mcid, "" is compared instead; a tapped mcid of "abc"
                // then differs, and so does a null one, since areEqual(null, "") is false.
                if (info == null || (str = info.getMcid()) == null) {
                    str = "";
                }
                if (!Intrinsics.areEqual(mcid, str)) {
                    CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this.activity);
                    StringBuilder sb = new StringBuilder();
                    sb.append("是否将关联公司从");
                    EasyApplication currentApp = EasyApplication.Companion.getInstance();
                    Company info2 = currentApp.getUser().getInfo();
                    sb.append(info2 != null ? info2.getCompany_name() : null);
                    sb.append("切换到");
                    sb.append(company.getCompany_name());
                    // mask 30 leaves every argument after the message at its default
                    CommonAlertDialog.setMessageWithDefaults(commonAlertDialog, sb.toString(), 0.0f, null, 0.0f, 0, 30, null);
                    // Confirming hands the tapped company, the dialog and this listener to
                    // SwitchConfirmListener; cancelling only goes to CancelDialogListener.
                    commonAlertDialog.setLeftButton(new SwitchConfirmListener(company, commonAlertDialog, this), "确定");
                    commonAlertDialog.setRightButton(new CancelDialogListener(commonAlertDialog), "取消");
                    commonAlertDialog.show();
                    return;
                }
                return;
            }
            EasyApplication application = EasyApplication.Companion.getInstance();
            // The company is set on the user and then saved, so the choice is kept beyond this
            // in-memory user.
            application.getUser().setInfo(company);
            application.saveUser(application.getUser());
            ActivityUtils.startActivity(MainTabActivity.class, 17432576, 17432577);
            // Finishing removes the list, so back from the main tabs does not return to it.
            this.activity.finish();
        }
    }
}
