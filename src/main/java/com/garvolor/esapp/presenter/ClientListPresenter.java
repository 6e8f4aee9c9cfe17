/*
 * Turns client-list screen requests into service calls through the shared ApiClient singleton and
 * hands each reply to a ClientInfoView. Every public method checks its required strings, starts
 * one asynchronous request and returns at once. The anonymous ApiCallback then reads the current
 * view through getView and forwards either the response data or the failure notice. Because the
 * view is looked up when the reply arrives, a view replaced or cleared through setView in the
 * meantime decides who sees the result, and a null view makes the reply drop silently. The paged
 * search reports page == 1 so the view can tell a first page from later ones.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientListFragmentPresenter;
import com.garvolor.esapp.contract.ClientInfoView;
import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult2;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientTalentMajorInfoResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

public final class ClientListPresenter extends BasePresenter<ClientInfoView> implements ClientListFragmentPresenter {
    /**
     * View that the callbacks report to. The constructor sets it and setView can replace it; it
     * may be null, which every callback checks before use.
     */
    private ClientInfoView view;

    @Override
    public void setView(ClientInfoView clientInfoView) {
        // Only this field changes; the reference given to BasePresenter in the constructor is not
        // updated here.
        this.view = clientInfoView;
    }

    public ClientInfoView getView() {
        return this.view;
    }

    /**
     * Stores the view twice: once through super for the base class, and once in the local field
     * that getView returns to the callbacks.
     */
    public ClientListPresenter(ClientInfoView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void searchClients(int page, String keyword, int type, String tags, String kp, String transaction_status,
                              String intentstatus, String is_renewal, String lose_day, String industry_id, int matching, String major_class_id,
                              String major_id, long start_time, long end_time, String province, String city, String area, String certificate_ids) {
        // Each check throws before any request is made if its argument is null. The primitive
        // filters such as type, matching and the time range are not checked.
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(tags, "tags");
        Intrinsics.checkNotNullParameter(kp, "kp");
        Intrinsics.checkNotNullParameter(transaction_status, "transaction_status");
        Intrinsics.checkNotNullParameter(intentstatus, "intentstatus");
        Intrinsics.checkNotNullParameter(is_renewal, "is_renewal");
        Intrinsics.checkNotNullParameter(lose_day, "lose_day");
        Intrinsics.checkNotNullParameter(industry_id, "industry_id");
        Intrinsics.checkNotNullParameter(major_class_id, "major_class_id");
        Intrinsics.checkNotNullParameter(major_id, "major_id");
        Intrinsics.checkNotNullParameter(province, "province");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(area, "area");
        Intrinsics.checkNotNullParameter(certificate_ids, "certificate_ids");
        // Page size is fixed at 10 and is inserted right after page. All other arguments pass
        // through unchanged, in the order they were received.
        ApiClient.Companion.getInstance().getService().searchClientsPage(page, 10, keyword, type, tags, kp, transaction_status, intentstatus, is_renewal, lose_day, industry_id,
                matching, major_class_id, major_id, start_time, end_time, province, city, area, certificate_ids, new ApiCallback<BaseListResult<ClientInfo>>() {

            @Override
            public void onSucceed(BaseListResult<ClientInfo> result) {
                // The view is read when the reply arrives, not captured when the call is made, so
                // a later setView decides who receives this page.
                ClientInfoView view = ClientListPresenter.this.getView();
                if (view != null) {
                    // The flag is true only for page 1; for page 2 it is false. A null result
                    // reaches the view as null data.
                    view.showClientList(page == 1, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                // These checks throw inside the callback if the service reports a null notice or
                // msg, and then the view is not notified.
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ClientInfoView view = ClientListPresenter.this.getView();
                if (view != null) {
                    // Failures also carry the first-page flag, so the view knows whether the
                    // failed request was for page 1.
                    view.showClientActionResult(page == 1, notice);
                }
            }
        });
    }

    @Override
    public void getCompanyCertInfo(String customer_enterprise_id, String customer_id) {
        Intrinsics.checkNotNullParameter(customer_enterprise_id, "customer_enterprise_id");
        Intrinsics.checkNotNullParameter(customer_id, "customer_id");
        // Both ids are forwarded as given. The reply data, which may be null, goes to
        // showCompanyCertInfo and the failure notice goes to showClientNotice.
        ApiClient.Companion.getInstance().getService().getClientCompanyCertInfo(customer_enterprise_id, customer_id, new ApiCallback<BaseObjResult<ClientCompanyCertInfoResult>>() {

            @Override
            public void onSucceed(BaseObjResult<ClientCompanyCertInfoResult> result) {
                ClientInfoView view = ClientListPresenter.this.getView();
                if (view != null) {
                    view.showCompanyCertInfo(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ClientInfoView view = ClientListPresenter.this.getView();
                if (view != null) {
                    view.showClientNotice(notice);
                }
            }
        });
    }

    @Override
    public void getTalentCertInfo(String customer_personnel_id, String customer_id) {
        Intrinsics.checkNotNullParameter(customer_personnel_id, "customer_personnel_id");
        Intrinsics.checkNotNullParameter(customer_id, "customer_id");
        // Same shape as getCompanyCertInfo but keyed by a personnel id. Success goes to
        // showTalentCertInfo and failure to showClientFailure.
        ApiClient.Companion.getInstance().getService().getClientTalentCertInfo(customer_personnel_id, customer_id, new ApiCallback<BaseObjResult<ClientTalentCertInfoResult>>() {

            @Override
            public void onSucceed(BaseObjResult<ClientTalentCertInfoResult> result) {
                ClientInfoView view = ClientListPresenter.this.getView();
                if (view != null) {
                    view.showTalentCertInfo(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ClientInfoView view = ClientListPresenter.this.getView();
                if (view != null) {
                    view.showClientFailure(notice);
                }
            }
        });
    }

    @Override
    public void getClientTalentMajorInfo() {
        // No parameters are sent. Success forwards the major data to showTalentMajorInfo and
        // failure sends the notice to showClientDetail.
        ApiClient.Companion.getInstance().getService().getClientTalentMajorInfo(new ApiCallback<BaseObjResult<ClientTalentMajorInfoResult>>() {

            @Override
            public void onSucceed(BaseObjResult<ClientTalentMajorInfoResult> result) {
                ClientInfoView view = ClientListPresenter.this.getView();
                if (view != null) {
                    view.showTalentMajorInfo(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ClientInfoView view = ClientListPresenter.this.getView();
                if (view != null) {
                    view.showClientDetail(notice);
                }
            }
        });
    }

    @Override
    public void getClientTags(String industry_id) {
        Intrinsics.checkNotNullParameter(industry_id, "industry_id");
        // The first argument is the same fixed empty string on every call; only industry_id
        // varies.
        ApiClient.Companion.getInstance().getService().getClientTagTree("", industry_id, new ApiCallback<BaseObjResult<ClientTagResult2>>() {
            @Override
            public void onSucceed(BaseObjResult<ClientTagResult2> result) {
                ClientInfoView view = ClientListPresenter.this.getView();
                if (view != null) {
                    view.showClientTags(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ClientInfoView view = ClientListPresenter.this.getView();
                if (view != null) {
                    view.showClientTip(notice);
                }
            }
        });
    }
}
