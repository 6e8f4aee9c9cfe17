/*
 * Sends next_content for a union_id, together with a cursor value, to the addWaitInterview service
 * call. It then tells the current EmptyStateView whether the call succeeded or failed.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.EmptyStateView;
import com.garvolor.esapp.contract.ClientPlanInputPresenter;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * 类名：UnionPresenter
 */
public final class UnionPresenter extends BasePresenter<EmptyStateView> implements ClientPlanInputPresenter {

    private EmptyStateView view;

    public UnionPresenter(EmptyStateView view) {
        super(view);
        this.view = view;
    }

    public EmptyStateView getView() {
        return view;
    }

    @Override
    public void setView(EmptyStateView emptyStateView) {
        view = emptyStateView;
    }


    /**
     * 功能描述：按union_id提交next_content
     */
    @Override
    public void addWaitInterview(String union_id, String next_content, long cursor) {
        // Either string throws here when it is null, before the request. cursor is a primitive
        // long and goes to the service unchanged.
        Intrinsics.checkNotNullParameter(union_id, "union_id");
        Intrinsics.checkNotNullParameter(next_content, "next_content");
        ApiClient.Companion.getInstance().getService().addWaitInterview(union_id, next_content, cursor, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> baseObjResult) {
                EmptyStateView view = getView();
                if (view != null) {
                    // Success carries no data. The Object body is not read, and the view is only
                    // told that the plan was created.
                    view.onPlanCreated();
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                EmptyStateView view = getView();
                if (view != null) {
                    // A failure passes the notice text. Nothing happens if setView has cleared the
                    // view.
                    view.showEmptyMessage(notice);
                }
            }
        });

    }
}
