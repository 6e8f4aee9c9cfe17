/*
 * Sends a score task by id and pages through score task lists, ten per page, for a
 * ScoreTaskListView. Both methods call the shared API service with anonymous callbacks that fetch
 * the current view when the reply arrives and skip it when it is null. On success, sending a task
 * hands the given id and step back to the view. The list tells the view whether the reply is for
 * page 1.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ScoreTaskListView;
import com.garvolor.esapp.contract.ScoreTaskListPresenter;
import com.garvolor.esapp.mvp.model.bean.ScoreTask;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * 类名：ScoreTaskPresenter
 */
public final class ScoreTaskPresenter extends BasePresenter<ScoreTaskListView> implements ScoreTaskListPresenter {

    private ScoreTaskListView view;

    /**
     * The parameter named task is the view. It is stored in the field and passed to the base
     * class.
     */
    public ScoreTaskPresenter(ScoreTaskListView task) {
        super(task);
        this.view = task;
    }

    public ScoreTaskListView getView() {
        return view;
    }

    @Override
    public void setView(ScoreTaskListView scoreTaskListView) {
        view = scoreTaskListView;
    }

    /**
     * 功能描述：按任务id提交任务，成功后把任务id和step交给视图
     * @param taskId 任务id
     */
    @Override
    public void receiveScoreTask(final String taskId, final int step) {
        // taskId and step are final so the success callback can pass them back unchanged. The
        // service reply body is not read.
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        ApiClient.Companion.getInstance().getService().receiveScoreTask(taskId, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> baseObjResult) {
                ScoreTaskListView view = getView();
                if (view != null) {
                    view.showScoreTaskStep(taskId,step);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ScoreTaskListView view = getView();
                if (view != null) {
                    view.showScoreTaskTip(notice);
                }
            }
        });
    }

    /**
     * 功能描述：加载积分任务列表（每页10条）
     * @param page 页码
     */
    @Override
    public void listScoreTasks(final int type, int status, final int page) {
        ApiClient.Companion.getInstance().getService().listScoreTasks(type, status, page, 10, new ApiCallback<BaseListResult<ScoreTask>>() {
            @Override
            public void onSucceed(BaseListResult<ScoreTask> baseListResult) {
                ScoreTaskListView view = getView();
                if (view != null) {
                    // Page 1 gives true and page 2 or later gives false. type and status go only
                    // to the service.
                    view.showScoreTaskList(page == 1,baseListResult != null ? baseListResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ScoreTaskListView view = getView();
                if (view != null) {
                    // Failures carry the same page flag, so the view knows whether a first load or
                    // a later page failed.
                    view.showScoreTaskResult(page == 1, notice);
                }
            }
        });


    }
}
