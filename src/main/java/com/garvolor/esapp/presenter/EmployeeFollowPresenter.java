/*
 * Loads one page of follow-up records for an employee and hands it to an EmployeeFollowView.
 * getEmployeeFollowResult sends the request through the ApiClient singleton with a fixed page size
 * of 10. Its callback reads the current view when the reply arrives and skips reporting if that
 * view is null. Both success and failure tell the view whether page 1 was requested.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.EmployeeFollowView;
import com.garvolor.esapp.contract.EmployeeFollowListPresenter;
import com.garvolor.esapp.mvp.model.bean.EmployeeFollowResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

public final class EmployeeFollowPresenter extends BasePresenter<EmployeeFollowView> implements EmployeeFollowListPresenter {
    /**
     * Replaceable through setView; the callbacks tolerate a null view.
     */
    private EmployeeFollowView view;

    @Override
    public void setView(EmployeeFollowView employeeFollowView) {
        this.view = employeeFollowView;
    }

    public EmployeeFollowView getView() {
        return this.view;
    }

    public EmployeeFollowPresenter(EmployeeFollowView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void getEmployeeFollowResult(int type_id, int page, String show_user_id, long start_time, long end_time) {
        // Only show_user_id is null-checked; the time bounds are passed as given.
        Intrinsics.checkNotNullParameter(show_user_id, "show_user_id");
        // type 1 is sent as flag 0, every other type as flag 1
        ApiClient.Companion.getInstance().getService().getEmployeeFollowResult(page, 10, show_user_id, start_time, end_time, type_id == 1 ? 0 : 1, new ApiCallback<BaseObjResult<EmployeeFollowResult>>() {

            @Override
            public void onSucceed(BaseObjResult<EmployeeFollowResult> result) {
                EmployeeFollowView view = EmployeeFollowPresenter.this.getView();
                if (view != null) {
                    // True only for page 1; a null result reaches the view as null data.
                    view.showEmployeeFollow(page == 1, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                EmployeeFollowView view = EmployeeFollowPresenter.this.getView();
                if (view != null) {
                    view.showEmployeeFollowError(page == 1, notice);
                }
            }
        });
    }
}
