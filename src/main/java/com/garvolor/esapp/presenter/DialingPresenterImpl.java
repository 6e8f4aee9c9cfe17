/*
 * Drives the dialing task screen by issuing calls to the remote service and handing each reply to
 * a DialingTaskView2. Each public method fires one asynchronous request with its own callback.
 * Success forwards the payload, or a value the caller supplied, to a matching view method, and
 * failure forwards the server's notice text to another. No state besides the view reference is
 * shared, so the methods can be called in any order, and a null view set through setView makes
 * pending callbacks do nothing.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.DialingTaskView2;
import com.garvolor.esapp.contract.DialingCluePresenter;
import com.garvolor.esapp.mvp.model.bean.ClientDialingInfo;
import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.DialingTaskTabInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 我的呼叫平台任务Presenter实现类
 */
public final class DialingPresenterImpl extends BasePresenter<DialingTaskView2> implements DialingCluePresenter {

    /**
     * Read by callbacks when they fire rather than captured when the request starts.
     */
    private DialingTaskView2 view;

    public DialingPresenterImpl(DialingTaskView2 view) {
        super(view);
        this.view = view;
    }

    public DialingTaskView2 getView() {
        return view;
    }

    @Override
    public void setView(DialingTaskView2 dialingTaskView2) {
        this.view = dialingTaskView2;
    }

    @Override
    public void setCallStatus(@NotNull String company_tel_id, int count) {
        // count is sent to the server and, on success, echoed back to the view unchanged; the
        // response body is not read.
        ApiClient.Companion.getInstance().getService().setCallStatus(company_tel_id,
                count,
                new ApiCallback<BaseObjResult<Object>>() {
                    @Override
                    public void onSucceed(@Nullable BaseObjResult<Object> data) {
                        if (view != null) {
                            view.showTaskCount(count);
                        }
                    }

                    @Override
                    public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                        if (view != null) {
                            view.showTaskError(notice);
                        }
                    }
                });
    }

    @Override
    public void getClientDialingInfo() {
        ApiClient.Companion.getInstance().getService().getClientDialingInfo(new ApiCallback<BaseObjResult<ClientDialingInfo>>() {
            @Override
            public void onSucceed(@Nullable BaseObjResult<ClientDialingInfo> data) {
                if (view != null) {
                    view.showClientDialing(data == null ? null : data.getData());
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                if (view != null) {
                    view.showTaskMessage(notice);
                }
            }
        });
    }

    @Override
    public void listDialings(int page,
                                 @NotNull String date_num,
                                 @NotNull String is_call_on,
                                 @NotNull String from_type,
                                 @NotNull String keyword,
                                 @NotNull String call_tag,
                                 @NotNull String call_count_orderby,
                                 @NotNull String industry_id) {
        // Page size is fixed at 10; the filter strings go to the service in the same order they
        // arrive here.
        ApiClient.Companion.getInstance().getService().listDialings(page,
                10,
                date_num,
                is_call_on,
                from_type,
                keyword,
                call_tag,
                call_count_orderby,
                industry_id,
                new ApiCallback<BaseListResult<Dialing>>() {
                    @Override
                    public void onSucceed(@Nullable BaseListResult<Dialing> data) {
                        if (view != null) {
                            // The flag is true only when page is 1, so the view can tell a first
                            // page from page 2 or later; a null response reaches it as a null
                            // list.
                            view.showDialingList(page == 1, data == null ? null : data.getData());
                        }
                    }

                    @Override
                    public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                        if (view != null) {
                            // Failures carry the same first-page flag, so page 1 errors and
                            // later-page errors can be handled apart.
                            view.showTaskResult(page == 1, notice);
                        }
                    }
                });
    }

    @Override
    public void getDialingTaskTabs(@NotNull String id) {
        ApiClient.Companion.getInstance().getService().getDialingTaskTabs(id,
                new ApiCallback<BaseObjResult<DialingTaskTabInfo>>() {
                    @Override
                    public void onSucceed(@Nullable BaseObjResult<DialingTaskTabInfo> data) {
                        if (view != null) {
                            // A null result object gives the view null, so showTaskTab must accept
                            // null.
                            view.showTaskTab(data == null ? null : data.getData());
                        }
                    }

                    @Override
                    public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                        if (view != null) {
                            view.showTaskTip(notice);
                        }
                    }
                });
    }

}
