/*
 * Requests one page of an employee dialing result for a given user and date range, and forwards it
 * to an EmployeeDialingView. The call goes through the shared ApiClient service. Its callback
 * fetches the view through getView when the reply arrives and does nothing if setView has cleared
 * it.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.EmployeeDialingView;
import com.garvolor.esapp.contract.EmployeeDialingListPresenter;
import com.garvolor.esapp.mvp.model.bean.EmployeeDialingResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class EmployeeDialingPresenter extends BasePresenter<EmployeeDialingView> implements EmployeeDialingListPresenter {
    private EmployeeDialingView view;

    public EmployeeDialingPresenter(EmployeeDialingView view) {
        super(view);
        this.view = view;
    }

    public final EmployeeDialingView getView() {
        return this.view;
    }

    @Override
    public final void setView(EmployeeDialingView employeeDialingView) {
        this.view = employeeDialingView;
    }

    @Override
    public void getEmployeeDialingResult(final int page, String show_user_id, long start_date, long end_date) {
        // Page size is fixed at 10. The page is captured so both outcomes can report page == 1,
        // for example true for page 1 and false for page 2.
        ApiClient.Companion.getInstance().getService().getEmployeeDialingResult(page, 10, show_user_id, start_date, end_date, new ApiCallback<BaseObjResult<EmployeeDialingResult>>() {
            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onSucceed(BaseObjResult<EmployeeDialingResult> data) {
                EmployeeDialingView view = EmployeeDialingPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // A null reply is passed on as a null result rather than treated as an error.
                view.showEmployeeDialing(page == 1, data == null ? null : data.getData());
            }

            @Override // com.alsabex.base.c.a.a.callback.ApiCallback
            public void onFail(int code, String notice, String msg) {
                EmployeeDialingView view = EmployeeDialingPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Failure keeps the first-page flag and the notice, and drops code and msg.
                view.showEmployeeDialingError(page == 1, notice);
            }
        });
    }
}
