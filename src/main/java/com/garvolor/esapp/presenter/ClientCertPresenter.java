/*
 * Sends the client detail screen's requests to the shared ApiClient service and reports each
 * outcome to a ClientDetailView2. These requests cover company and talent certificate info,
 * picking a public client, paging the public client list and loading the tag tree. Each method
 * makes one service call with an anonymous callback pair. On success the data goes to a show
 * method, or null when the result is null; on failure only notice goes to a separate method for
 * that request. Callbacks read the view through getView when they run, so a view cleared with
 * setView receives nothing, and the methods share no other state.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientDetailView2;
import com.garvolor.esapp.contract.ClientPublishListPresenter;
import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult2;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

/**
 * description: 客户证书列表presenter实现类
 */
public final class ClientCertPresenter extends BasePresenter<ClientDetailView2> implements ClientPublishListPresenter {

    /**
     * The view every callback reports to. It is set by the constructor and replaced by setView,
     * and callbacks read it only through getView.
     */
    private ClientDetailView2 view;

    /**
     * Callbacks call this when they run instead of keeping the reference from request time. A view
     * swapped in by setView after a request therefore receives that request's result, and a null
     * view receives nothing.
     */
    public ClientDetailView2 getView() {
        return view;
    }

    /**
     * Updates only this field and does not call the superclass. Passing null makes every later
     * callback in this class skip the view.
     */
    @Override
    public void setView(ClientDetailView2 view) {
        this.view = view;
    }

    /**
     * The view goes both to BasePresenter and to the local field, so getView returns it from
     * construction without a setView call.
     */
    public ClientCertPresenter(ClientDetailView2 view) {
        super(view);
        this.view = view;
    }

    @Override
    public void getClientCompanyCertInfo(String customer_enterprise_id, String customer_id) {
        ApiClient.Companion.getInstance().getService().getClientCompanyCertInfo(customer_enterprise_id, customer_id,
                new ApiCallback<BaseObjResult<ClientCompanyCertInfoResult>>() {
                    @Override
                    public void onSucceed(BaseObjResult<ClientCompanyCertInfoResult> result) {
                        // A null result becomes null data rather than an exception, so
                        // showCompanyCertDetail can be handed null.
                        ClientDetailView2 view = getView();
                        if (view != null)
                            view.showCompanyCertDetail(result != null ? result.getData() : null);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        ClientDetailView2 view = getView();
                        if (view != null)
                            view.showClientStatus(notice);
                    }
                }
        );
    }

    @Override
    public void getClientTalentCertInfo(String customer_personnel_id, String customer_id) {
        ApiClient.Companion.getInstance().getService().getClientTalentCertInfo(customer_personnel_id, customer_id,
                new ApiCallback<BaseObjResult<ClientTalentCertInfoResult>>() {
                    @Override
                    public void onSucceed(BaseObjResult<ClientTalentCertInfoResult> result) {
                        ClientDetailView2 view = getView();
                        if (view != null)
                            view.showTalentCertDetail(result != null ? result.getData() : null);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        ClientDetailView2 view = getView();
                        if (view != null)
                            view.showClientStatusText(notice);
                    }
                }
        );
    }

    @Override
    public void pickPublicClient(String id) {
        ApiClient.Companion.getInstance().getService().pickPublicClient(id,
                new ApiCallback<BaseObjResult<Object>>() {
                    @Override
                    public void onSucceed(BaseObjResult<Object> result) {
                        ClientDetailView2 view = getView();
                        if (view != null)
                            view.showClientWarning(id);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        ClientDetailView2 view = getView();
                        if (view != null)
                            view.showClientHint(notice);
                    }
                }
        );
    }

    /**
     * The filters are passed positionally to listPublicClients in this exact order. Reordering or
     * swapping two String parameters still compiles but sends the wrong filter.
     */
    @Override
    public void listPublicClients(int page, String keyword, int page1, String kp, String transaction_status, String intentstatus, String is_renewal, String industry_id, int kpType, String major_class_id, String major_id, long startTime, long endTime, String province, String city, String area, String certificate_ids) {
        // The service's argument order differs from this method's: a constant 10 is inserted right
        // after page, and page1 comes after keyword. A new filter must be placed by the service
        // signature, not by this parameter list.
        ApiClient.Companion.getInstance().getService().listPublicClients(page, 10,
                keyword, page1, kp, transaction_status, intentstatus, is_renewal,
                industry_id, kpType, major_class_id, major_id, startTime, endTime,
                province, city, area, certificate_ids,
                new ApiCallback<BaseListResult<ClientInfo>> () {
                    @Override
                    public void onSucceed(BaseListResult<ClientInfo> result) {
                        ClientDetailView2 view = getView();
                        // page == 1 is sent from both callbacks, so a call for page 1 reports true
                        // and a call for page 2 reports false, whether it succeeds or fails.
                        if (view != null)
                            view.showClientListResult(page == 1, result != null ? result.getData() : null);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        ClientDetailView2 view = getView();
                        if (view != null)
                            view.showClientActionResult(page == 1, notice);
                    }
                }
        );
    }

    @Override
    public void getClientTagTree(String industry_id) {
        // The first service argument is fixed here, and only industry_id comes from the caller.
        ApiClient.Companion.getInstance().getService().getClientTagTree("", industry_id,
                new ApiCallback<BaseObjResult<ClientTagResult2>> () {
                    @Override
                    public void onSucceed(BaseObjResult<ClientTagResult2> result) {
                        ClientDetailView2 view = getView();
                        if (view != null)
                            view.showClientTagList(result != null ? result.getData() : null);
                    }
                    @Override
                    public void onFail(int code, String notice, String msg) {
                        ClientDetailView2 view = getView();
                        if (view != null)
                            view.showClientMessageText(notice);
                    }
                }
        );
    }

}
