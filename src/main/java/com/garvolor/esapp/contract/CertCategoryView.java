/*
 * View callbacks: categories arrive as a BaseListBean of ClientTalentCertCategory and failures as
 * a String message; neither callback takes a refresh flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientTalentCertCategory;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface CertCategoryView extends BaseView {
    void showCategories(BaseListBean<ClientTalentCertCategory> certCategories);
    void showError(String msg);
}
