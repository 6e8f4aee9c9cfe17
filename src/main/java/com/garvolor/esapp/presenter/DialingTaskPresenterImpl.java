/*
 * Loads dialing tasks one page at a time, ten per page, and passes the page or the failure notice
 * to the view with a flag that marks page 1. The view is kept in mView and read through getView
 * inside each callback.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.DialingTaskPresenter;
import com.garvolor.esapp.contract.DialingTaskView;
import com.garvolor.esapp.mvp.model.bean.DialingTask;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DialingTaskPresenterImpl extends BasePresenter<DialingTaskView> implements DialingTaskPresenter{

    private DialingTaskView mView;

    public DialingTaskView getView() {

        return mView;
    }

    /**
     * Only mView is replaced; the view that BasePresenter got in the constructor is unchanged.
     */
    @Override
    public void setView(DialingTaskView view) {

        mView=view;
    }

    public DialingTaskPresenterImpl(DialingTaskView view) {
        super(view);
        mView=view;
    }

    @Override
    public void loadTaskList(final int page) {

        // The page size is fixed at 10; page is final so both callbacks can read it.
        ApiClient.Companion.getInstance().getService().listDialingTasks(page,10,new ApiCallback<BaseListResult<DialingTask>>() {
            @Override
            public void onSucceed(@Nullable BaseListResult<DialingTask> result) {

                DialingTaskView view=getView();
                if(view!=null){
                    // The first-page flag lets the view tell a fresh list from a further page; a
                    // null result gives null data.
                    view.showTaskList(page==1,result!=null?result.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                DialingTaskView view=getView();
                if(view!=null){
                    // The failure carries the same flag, so a failed first page can be told from a
                    // failed later one.
                    view.showTaskError(page==1,notice);
                }
            }
        });
    }
}
