package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * The list type is passed as an int: 1 loads the company branches, any other value the organisation branches.
 */
public interface CompanyBranchPresenter extends Presenter {
    /**
     * 加载公司分支列表
     */
    void loadCompanyBranches(int apiType);
}
