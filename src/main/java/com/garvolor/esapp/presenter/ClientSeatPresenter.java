/*
 * Loads the client seat and edits its phone number through the shared ApiClient service, reporting
 * each outcome to a SeatView. getClientSeat unwraps the result data, or null when the result is
 * null. editTel echoes the submitted phone on success. Failures pass only notice, to showSeatError
 * or showSeatTip. Callbacks read the view through getView when they run, so clearing it with
 * setView drops late results.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientSeatDetailPresenter;
import com.garvolor.esapp.contract.SeatView;
import com.garvolor.esapp.mvp.model.bean.ClientSeat;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

/**
 * description: 客户席位presenter实现类
 */
public final class ClientSeatPresenter extends BasePresenter<SeatView> implements ClientSeatDetailPresenter {

    /**
     * Read by callbacks through getView; when it is null they skip the view.
     */
    private SeatView view;

    public SeatView getView() {
        return view;
    }

    @Override
    public void setView(SeatView view) {
        this.view = view;
    }

    /**
     * Stored both in BasePresenter and here, so getView works before any setView call.
     */
    public ClientSeatPresenter(SeatView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void getClientSeat() {
        ApiClient.Companion.getInstance().getService().getClientSeat(
                new ApiCallback<BaseObjResult<ClientSeat>>() {
                    @Override
                    public void onSucceed(BaseObjResult<ClientSeat> result) {
                        SeatView view = getView();
                        if (view != null)
                            view.showClientSeat(result != null ? result.getData() : null);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        SeatView view = getView();
                        if (view != null)
                            view.showSeatError(notice);
                    }
                }
        );
    }

    @Override
    public void editTel(String phone) {
        // The success payload is ignored. showSeatMessage gets the phone captured from the
        // argument, so the view sees the number it submitted rather than one returned by the
        // server.
        ApiClient.Companion.getInstance().getService().editTel(phone,
                new ApiCallback<BaseObjResult<Object>>() {
                    @Override
                    public void onSucceed(BaseObjResult<Object> result) {
                        SeatView view = getView();
                        if (view != null)
                            view.showSeatMessage(phone);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        SeatView view = getView();
                        if (view != null)
                            view.showSeatTip(notice);
                    }
                }
        );
    }

}
