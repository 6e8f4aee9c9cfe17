/*
 * View callbacks for a paged company list or an error, each passed the same boolean flag first.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Company;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface CompanyListView extends BaseView {
    void showCompanies(boolean refresh, BaseListBean<Company> companies);
    void showCompanyError(boolean refresh, String errorMsg);
}
