/*
 * View callbacks that receive a company branch list wrapped in BaseListBean, or an error message
 * with no boolean flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.CompanyBranch;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface CompanyBranchView extends BaseView {
    void showCompanyBranches(BaseListBean<CompanyBranch> branches);
    void showCompanyBranchError(String errorMsg);
}
