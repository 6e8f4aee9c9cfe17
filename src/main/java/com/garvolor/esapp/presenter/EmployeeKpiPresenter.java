/*
 * Fetches employee performance data for a year, month, branch, position and type, either as one
 * object or as a page of ten, and passes each reply to an EmployeeKpiView. Both methods call the
 * shared ApiClient service with an anonymous ApiCallback. On success or failure, each callback
 * looks up the current view through getView when the reply arrives and does nothing if it is null.
 * The list method also tells the view whether the reply is for page 1.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.EmployeeKpiListPresenter;
import com.garvolor.esapp.contract.EmployeeKpiView;
import com.garvolor.esapp.mvp.model.bean.EmployeeKpi;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * 类名：EmployeeKpiPresenter
 */
public final class EmployeeKpiPresenter extends BasePresenter<EmployeeKpiView> implements  EmployeeKpiListPresenter {

    /**
     * Kept apart from the base presenter. getView returns this field, so setView decides which
     * view later callbacks reach.
     */
    private EmployeeKpiView view;

    public EmployeeKpiPresenter(EmployeeKpiView view) {
        super(view);
        this.view = view;
    }

    public EmployeeKpiView getView() {
        return view;
    }

    @Override
    public void setView(EmployeeKpiView employeeKpiView) {
        view = employeeKpiView;
    }

    /**
     * 功能描述：加载员工绩效数据
     */
    @Override
    public void getEmployeeKpi(final int year, int month, int branch_id, int position_id, int type) {
        // Returns at once. The result arrives later in one of the callbacks below, which look the
        // view up again instead of keeping the one that is current now.
        ApiClient.Companion.getInstance().getService().getEmployeeKpi(year, month, branch_id, position_id, type, new ApiCallback<BaseObjResult<EmployeeKpi>>() {
            @Override
            public void onSucceed(BaseObjResult<EmployeeKpi> baseObjResult) {
                EmployeeKpiView view = getView();
                if (view != null){
                    view.showEmployeeKpi(baseObjResult !=null ? baseObjResult.getData() :null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                // Throws if the service passes a null notice or msg, before the view is touched.
                Intrinsics.checkNotNullParameter(notice,"notice");
                Intrinsics.checkNotNullParameter(msg,"msg");
                EmployeeKpiView view = getView();
                if (view != null){
                    view.showKpiMessage(notice);
                }
            }
        });

    }

    /**
     * 加载员工绩效数据（分页，每页10条）
     */
    @Override
    public void listEmployeeKpis(int year, int month, int branch_id, int position_id, final int page, final int type) {

        // The page size is fixed at 10. page must be final because both callbacks read it to
        // compute the first-page flag.
        ApiClient.Companion.getInstance().getService().listEmployeeKpis(year, month, branch_id, position_id, page, 10, type, new ApiCallback<BaseListResult<EmployeeKpi>>() {
            @Override
            public void onSucceed(BaseListResult<EmployeeKpi> baseListResult) {
                EmployeeKpiView view = getView();
                if (view != null){
                    // Page 1 gives true and page 3 gives false, so the view can tell a first page
                    // from a following one. A null result wrapper becomes null data.
                    view.showEmployeeKpiList(page ==1,baseListResult != null ? baseListResult.getData() :null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                EmployeeKpiView view = getView();
                if (view != null) {
                    // Failures carry the same page flag as successes, paired with the notice text.
                    view.showKpiResult(page == 1, notice);
                }
            }
        });

    }
}
