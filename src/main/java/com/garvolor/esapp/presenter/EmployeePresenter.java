/*
 * Pages employees matching a search string through the shared service and hands each page, or the
 * failure notice, to an EmployeeListView. The view is read through getView when the callback runs,
 * so a cleared view gets nothing.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.EmployeeListView;
import com.garvolor.esapp.contract.SettingManagerPresenter;
import com.garvolor.esapp.mvp.model.bean.Employee;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

/**
 * description: 员工列表presenter实现类
 */
public final class EmployeePresenter extends BasePresenter<EmployeeListView> implements SettingManagerPresenter {

    /**
     * Set by the constructor and by setView, which does not call the superclass, so only this
     * field changes.
     */
    private EmployeeListView view;

    public EmployeeListView getView() {
        return view;
    }

    @Override
    public void setView(EmployeeListView view) {
        this.view = view;
    }

    public EmployeePresenter(EmployeeListView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void listEmployeesByPhone(int page, String searchStr) {
        // searchStr goes before page here, the reverse of this method's parameter order, and a
        // fixed 10 follows page. Both callbacks pass page == 1, so page 1 gives true and page 2
        // gives false.
        ApiClient.Companion.getInstance().getService().listEmployeesByPhone(searchStr, page, 10,
                new ApiCallback<BaseListResult<Employee>>() {
                    @Override
                    public void onSucceed(BaseListResult<Employee> result) {
                        EmployeeListView view = getView();
                        if (view != null)
                            view.showEmployeeListPage(page == 1, result != null ? result.getData() : null);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        EmployeeListView view = getView();
                        if (view != null)
                            view.showEmployeeListResult(page == 1, notice);
                    }
                }
        );
    }

}
