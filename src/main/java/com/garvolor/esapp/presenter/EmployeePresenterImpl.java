/*
 * Supports picking employees by their live count: listEmployeesByLiveNum pages through employees
 * matching a search string, and setLiveSpaceNum sends a new count for one user. Both requests run
 * asynchronously and report to an EmployeeView through the view field, which setView may swap or
 * clear while a request is pending.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.EmployeeView;
import com.garvolor.esapp.contract.LiveCountManagePresenter;
import com.garvolor.esapp.mvp.model.bean.Employee;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 选择职员Presenter实现类
 */

public final class EmployeePresenterImpl extends BasePresenter<EmployeeView> implements LiveCountManagePresenter {

    private EmployeeView view;

    public EmployeePresenterImpl(EmployeeView view) {
        super(view);
        this.view = view;
    }

    public EmployeeView getView() {
        return view;
    }

    @Override
    public void setView(EmployeeView employeeView) {
        this.view = employeeView;
    }

    @Override
    public void setLiveSpaceNum(@NotNull String userId, int count) {
        // On success the view gets back the count that was sent, not a figure from the response.
        ApiClient.Companion.getInstance().getService().setLiveSpaceNum(userId,
                count,
                new ApiCallback<BaseObjResult<Object>>() {
                    @Override
                    public void onSucceed(@Nullable BaseObjResult<Object> data) {
                        if (view != null) {
                            view.showEmployeeCount(count);
                        }
                    }

                    @Override
                    public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                        if (view != null) {
                            // This failure path passes msg to the view, where the list request
                            // below passes notice.
                            view.showEmployeeMessage(msg);
                        }
                    }
                });
    }

    @Override
    public void listEmployeesByLiveNum(int page, @NotNull String searchStr) {
        // The service's argument order differs from this method's: search string first, then page
        // and a fixed page size of 20.
        ApiClient.Companion.getInstance().getService().listEmployeesByLiveNum(searchStr,
                page,
                20,
                new ApiCallback<BaseListResult<Employee>>() {
                    @Override
                    public void onSucceed(@Nullable BaseListResult<Employee> data) {
                        if (view != null) {
                            // The first-page flag is true only for page 1; with page 3, say, it is
                            // false and the view receives that page's list, or null if the
                            // response is null.
                            view.showEmployeeList(page == 1, data == null ? null : data.getData());
                        }
                    }

                    @Override
                    public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                        if (view != null) {
                            view.showEmployeeResult(page == 1, notice);
                        }
                    }
                });
    }

}
