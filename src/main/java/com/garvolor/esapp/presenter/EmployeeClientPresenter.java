/*
 * Requests one page of a per-employee client result for a chosen user and date range, and hands
 * the outcome to an EmployeeClientView. The request runs through the shared ApiClient service. Its
 * ApiCallback reads the current view on reply and skips all work when none is set. Unlike the list
 * presenters, the success payload is a single EmployeeClientResult object rather than a list.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.EmployeeClientView;
import com.garvolor.esapp.contract.EmployeeClientListPresenter;
import com.garvolor.esapp.mvp.model.bean.EmployeeClientResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class EmployeeClientPresenter extends BasePresenter<EmployeeClientView> implements EmployeeClientListPresenter {
    private EmployeeClientView view;

    public EmployeeClientPresenter(EmployeeClientView view) {
        super(view);
        this.view = view;
    }

    public final EmployeeClientView getView() {
        return this.view;
    }

    @Override
    public final void setView(EmployeeClientView employeeClientView) {
        this.view = employeeClientView;
    }

    @Override
    public void getEmployeeClientResult(final int page, String show_user_id, long start_date, long end_date) {
        // Page size is fixed at 10 even though the reply is one result object; the dates are
        // passed as longs without conversion.
        ApiClient.Companion.getInstance().getService().getEmployeeClientResult(page, 10, show_user_id, start_date, end_date, new ApiCallback<BaseObjResult<EmployeeClientResult>>() {
            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onSucceed(BaseObjResult<EmployeeClientResult> data) {
                EmployeeClientView view = EmployeeClientPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Equivalent to page == 1: page 1 leaves true, page 2 sets false.
                boolean z = true;
                if (page != 1) {
                    z = false;
                }
                // A null reply body gives the view a null result, not a failure call.
                EmployeeClientResult employeeClientResult = null;
                if (data != null) {
                    employeeClientResult = data.getData();
                }
                view.showEmployeeClients(z, employeeClientResult);
            }

            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onFail(int code, String notice, String msg) {
                EmployeeClientView view = EmployeeClientPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Only the notice is forwarded; code and msg are discarded.
                view.showEmployeeClientError(page == 1, notice);
            }
        });
    }
}
