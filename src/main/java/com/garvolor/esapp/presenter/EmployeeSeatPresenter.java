/*
 * Searches employee seats by keyword and organization id and gives the resulting list, or the
 * server's failure notice, to an EmployeeSeatView. Unlike the paged presenters, it sends no page
 * or size, so each reply carries whatever list the service returns for that query.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.EmployeeSeatView;
import com.garvolor.esapp.contract.DialingSeatListPresenter;
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class EmployeeSeatPresenter extends BasePresenter<EmployeeSeatView> implements DialingSeatListPresenter {
    private EmployeeSeatView view;

    public EmployeeSeatPresenter(EmployeeSeatView employeeSeatView) {
        super(employeeSeatView);
        this.view = employeeSeatView;
    }

    public EmployeeSeatView getView() {
        return this.view;
    }

    @Override
    public void setView(EmployeeSeatView employeeSeatView) {
        this.view = employeeSeatView;
    }

    @Override
    public void listEmployeeSeats(String keyword, String organizationId) {
        // Both filters go to the service as given; neither is checked or trimmed first.
        ApiClient.Companion.getInstance().getService().listEmployeeSeats(keyword, organizationId, new ApiCallback<BaseListResult<EmployeeSeat>>() {
            @Override
            public void onSucceed(BaseListResult<EmployeeSeat> result) {
                // The view is fetched only at this point, so if setView cleared it while the
                // request was running, the reply is dropped.
                EmployeeSeatView view = EmployeeSeatPresenter.this.getView();
                if (view != null) {
                    view.showEmployeeSeatList(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                EmployeeSeatView view = EmployeeSeatPresenter.this.getView();
                if (view != null) {
                    view.showEmployeeSeatMessage(notice);
                }
            }
        });
    }
}
