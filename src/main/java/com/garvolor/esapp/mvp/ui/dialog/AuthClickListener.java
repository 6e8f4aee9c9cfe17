/*
 * Click handler for the WeChat auth dialog's image. It closes the dialog, then asks the
 * application singleton to open a WeChat mini program with the company's appid, original_id and
 * app_wechat_auth_path.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.view.View;

import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Company;

final class AuthClickListener implements View.OnClickListener {
    final WxAuthDialog dialog;
    final Company company;

    AuthClickListener(WxAuthDialog dialog, Company company) {
        this.dialog = dialog;
        this.company = company;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        EasyApplication.Companion.getInstance().openWxMiniProgram(this.company.getAppid(), this.company.getOriginal_id(), this.company.getApp_wechat_auth_path());
    }
}
