/*
 * Loads a page of score task tabs and claims a score box through the shared service. Each outcome
 * is reported to a ScoreTaskView, read through getView when the callback runs.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ScoreTaskTabPresenter;
import com.garvolor.esapp.contract.ScoreTaskView;
import com.garvolor.esapp.mvp.model.bean.ScoreTaskTabInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

/**
 * description: 积分分页presenter实现类
 */
public final class ScoreTaskPresenter2 extends BasePresenter<ScoreTaskView> implements ScoreTaskTabPresenter {

    /**
     * Replaced by setView, which does not call the superclass.
     */
    private ScoreTaskView view;

    public ScoreTaskView getView() {
        return view;
    }

    @Override
    public void setView(ScoreTaskView view) {
        this.view = view;
    }

    public ScoreTaskPresenter2(ScoreTaskView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void getScoreTaskTabs(int pageIndex) {
        ApiClient.Companion.getInstance().getService().getScoreTaskTabs(pageIndex, new ApiCallback<BaseObjResult<ScoreTaskTabInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<ScoreTaskTabInfo> result) {
                ScoreTaskView view = getView();
                if (view != null)
                    view.showScoreTaskTab(result != null ? result.getData() : null);
            }
            @Override
            public void onFail(int code, String notice, String msg) {
                ScoreTaskView view = getView();
                if (view != null)
                    view.showScoreTaskError(notice);
            }
        });
    }

    @Override
    public void receiveScoreBox(int pageIndex, int count) {
        ApiClient.Companion.getInstance().getService().receiveScoreBox(pageIndex, count, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ScoreTaskView view = getView();
                if (view != null)
                    view.showScoreTaskCount(count);
            }
            @Override
            public void onFail(int code, String notice, String msg) {
                ScoreTaskView view = getView();
                if (view != null)
                    view.showScoreTaskMessage(notice);
            }
        });
    }

}
