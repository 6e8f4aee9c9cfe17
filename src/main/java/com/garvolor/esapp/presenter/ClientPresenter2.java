/*
 * Backs a client create-and-edit screen by sending one asynchronous request per method through the
 * ApiClient singleton and routing each reply to a ClientCertView. Each method checks its string
 * arguments first. Besides the certificate and talent-major lookups also found in the list
 * presenter, it loads one client by uid, lists industries, creates a client and updates one. The
 * callbacks look the view up through getView when the reply arrives and skip all reporting when it
 * is null. Create reports the new customer id as a non-null string, update reports success only by
 * calling hideCertLoading, and each request sends its failure notice to its own view method.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientCertView;
import com.garvolor.esapp.contract.ClientEditPresenter;
import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientTalentMajorInfoResult;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

public final class ClientPresenter2 extends BasePresenter<ClientCertView> implements ClientEditPresenter {
    /**
     * Target of all callback reporting. setView can swap it or set it to null, and each callback
     * tests for null first.
     */
    private ClientCertView view;

    @Override
    public void setView(ClientCertView clientCertView) {
        // Changes only this field, not the view reference that BasePresenter received in the
        // constructor.
        this.view = clientCertView;
    }

    public ClientCertView getView() {
        return this.view;
    }

    /**
     * Gives the view to BasePresenter and keeps its own copy, which is what getView returns.
     */
    public ClientPresenter2(ClientCertView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void getClientInfo(String uid) {
        // A null uid throws here, before any request is sent.
        Intrinsics.checkNotNullParameter(uid, "uid");
        ApiClient.Companion.getInstance().getService().getClientInfo(
                uid,
                new ApiCallback<BaseObjResult<ClientInfo>>() {
                    @Override
                    public void onSucceed(BaseObjResult<ClientInfo> result) {
                        ClientCertView view = ClientPresenter2.this.getView();
                        if (view != null) {
                            // A null result and null data both reach showCertClientInfo as null.
                            view.showCertClientInfo(result != null ? result.getData() : null);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String notice, String msg) {
                        Intrinsics.checkNotNullParameter(notice, "notice");
                        Intrinsics.checkNotNullParameter(msg, "msg");
                        ClientCertView view = ClientPresenter2.this.getView();
                        if (view != null) {
                            view.showCertError(notice);
                        }
                    }
                }
        );
    }

    @Override
    public void addClient(String company_tel_id, String contacts_name, String contacts_phone, int contacts_sex, String name,
                          String position_name, int position_type, int customer_business, String address, int customer_source, int level, long hidden_time, int receive, String custom_tag,
                          String tag_ids, String province, String city, String area, int giveup_type, String is_renewal, String area_code,
                          int customer_type, String visitor_id, String industry_id, String customer_personnel_class_id,
                          String customer_personnel_major_id, String personnel_company, int user_count, int salary_range, int age, int work_years, int education,
                          int certificate_status, String company_certificate, String note) {
        // All twenty string parameters are checked here. The int and long fields, such as
        // contacts_sex, level, hidden_time and age, go through without checks.
        Intrinsics.checkNotNullParameter(company_tel_id, "company_tel_id");
        Intrinsics.checkNotNullParameter(contacts_name, "contacts_name");
        Intrinsics.checkNotNullParameter(contacts_phone, "contacts_phone");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(position_name, "position_name");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(custom_tag, "custom_tag");
        Intrinsics.checkNotNullParameter(tag_ids, "tag_ids");
        Intrinsics.checkNotNullParameter(province, "province");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(area, "area");
        Intrinsics.checkNotNullParameter(is_renewal, "is_renewal");
        Intrinsics.checkNotNullParameter(area_code, "area_code");
        Intrinsics.checkNotNullParameter(visitor_id, "visitor_id");
        Intrinsics.checkNotNullParameter(industry_id, "industry_id");
        Intrinsics.checkNotNullParameter(customer_personnel_class_id, "customer_personnel_class_id");
        Intrinsics.checkNotNullParameter(customer_personnel_major_id, "customer_personnel_major_id");
        Intrinsics.checkNotNullParameter(personnel_company, "personnel_company");
        Intrinsics.checkNotNullParameter(company_certificate, "company_certificate");
        Intrinsics.checkNotNullParameter(note, "note");
        // Arguments go to createClient in exactly the order received. Adding or reordering a field
        // means changing this call, the overridden interface method and the service method
        // together.
        ApiClient.Companion.getInstance().getService().createClient(company_tel_id, contacts_name, contacts_phone, contacts_sex, name, position_name, position_type, customer_business, address, customer_source, level, hidden_time,
                receive, custom_tag, tag_ids, province, city, area, giveup_type, is_renewal, area_code, customer_type, visitor_id, industry_id,
                customer_personnel_class_id, customer_personnel_major_id, personnel_company, user_count, salary_range, age, work_years, education, certificate_status,
                company_certificate, note, new ApiCallback<BaseObjResult<ClientInfo>>() {

            @Override
            public void onSucceed(BaseObjResult<ClientInfo> result) {
                // str is assigned inside the condition below, so one test covers all three null
                // cases.
                String str;
                ClientCertView view = ClientPresenter2.this.getView();
                if (view != null) {
                    ClientInfo data;
                    // The short-circuit chain stops at the first null among result, its data and
                    // the data's customer id. Data with customer id c7 yields c7; a null result,
                    // or data without an id, yields an empty string.
                    if (result == null || (data = result.getData()) == null || (str = data.getCustomer_id()) == null) {
                        str = "";
                    }
                    // The view always receives a non-null string: the new customer's id when the
                    // reply is complete, otherwise an empty string.
                    view.showCertMessage(str);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ClientCertView view = ClientPresenter2.this.getView();
                if (view != null) {
                    // Creation failures send the server notice to showCertStatus.
                    view.showCertStatus(notice);
                }
            }
        });
    }

    @Override
    public void getCompanyCertInfo(String customer_enterprise_id, String customer_id) {
        Intrinsics.checkNotNullParameter(customer_enterprise_id, "customer_enterprise_id");
        Intrinsics.checkNotNullParameter(customer_id, "customer_id");
        // Same request as ClientListPresenter.getCompanyCertInfo, but here replies go to
        // showCompanyCert and failures to showCertNotice.
        ApiClient.Companion.getInstance().getService().getClientCompanyCertInfo(customer_enterprise_id, customer_id, new ApiCallback<BaseObjResult<ClientCompanyCertInfoResult>>() {

            @Override
            public void onSucceed(BaseObjResult<ClientCompanyCertInfoResult> result) {
                ClientCertView view = ClientPresenter2.this.getView();
                if (view != null) {
                    view.showCompanyCert(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ClientCertView view = ClientPresenter2.this.getView();
                if (view != null) {
                    view.showCertNotice(notice);
                }
            }
        });
    }

    @Override
    public void getTalentCertInfo(String customer_personnel_id, String customer_id) {
        Intrinsics.checkNotNullParameter(customer_personnel_id, "customer_personnel_id");
        Intrinsics.checkNotNullParameter(customer_id, "customer_id");
        // Same request as the list presenter's talent lookup. Here success goes to showTalentCert
        // and failure to showCertWarning.
        ApiClient.Companion.getInstance().getService().getClientTalentCertInfo(customer_personnel_id, customer_id, new ApiCallback<BaseObjResult<ClientTalentCertInfoResult>>() {

            @Override
            public void onSucceed(BaseObjResult<ClientTalentCertInfoResult> result) {
                ClientCertView view = ClientPresenter2.this.getView();
                if (view != null) {
                    view.showTalentCert(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ClientCertView view = ClientPresenter2.this.getView();
                if (view != null) {
                    view.showCertWarning(notice);
                }
            }
        });
    }

    @Override
    public void getIndustries() {
        // Industries come back as one list, so no page or page size is sent.
        ApiClient.Companion.getInstance().getService().listIndustries(new ApiCallback<BaseListResult<Industry>>() {

            @Override
            public void onSucceed(BaseListResult<Industry> result) {
                ClientCertView view = ClientPresenter2.this.getView();
                if (view != null) {
                    // The leading flag is always true here because the request has no page
                    // parameter.
                    view.showIndustryList(true, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ClientCertView view = ClientPresenter2.this.getView();
                if (view != null) {
                    // Failure also passes true, matching the success path.
                    view.showCertList(true, notice);
                }
            }
        });
    }

    @Override
    public void updateClient(String customer_id, String contacts_name, String contacts_phone, int contacts_sex, String name,
                             String position_name, int position_type, int customer_business, String address, int customer_source, int level, long hidden_time, String province, String city,
                             String area, String area_code, String industry_id, String customer_personnel_class_id,
                             String customer_personnel_major_id, String personnel_company, int user_count, int salary_range, int age, int work_years, int education,
                             int certificate_status, String company_certificate, String note) {
        // All sixteen string parameters are checked; the numeric ones pass through unchecked.
        Intrinsics.checkNotNullParameter(customer_id, "customer_id");
        Intrinsics.checkNotNullParameter(contacts_name, "contacts_name");
        Intrinsics.checkNotNullParameter(contacts_phone, "contacts_phone");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(position_name, "position_name");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(province, "province");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(area, "area");
        Intrinsics.checkNotNullParameter(area_code, "area_code");
        Intrinsics.checkNotNullParameter(industry_id, "industry_id");
        Intrinsics.checkNotNullParameter(customer_personnel_class_id, "customer_personnel_class_id");
        Intrinsics.checkNotNullParameter(customer_personnel_major_id, "customer_personnel_major_id");
        Intrinsics.checkNotNullParameter(personnel_company, "personnel_company");
        Intrinsics.checkNotNullParameter(company_certificate, "company_certificate");
        Intrinsics.checkNotNullParameter(note, "note");
        // Compared with createClient, this call has no receive, tag, giveup, renewal, customer
        // type or visitor fields. It starts with customer_id, which names the record to change,
        // where createClient starts with company_tel_id.
        ApiClient.Companion.getInstance().getService().updateClientInfo(customer_id, contacts_name, contacts_phone, contacts_sex, name, position_name, position_type, customer_business, address, customer_source, level, hidden_time,
                province, city, area, area_code, industry_id, customer_personnel_class_id, customer_personnel_major_id,
                personnel_company, user_count, salary_range, age, work_years, education, certificate_status, company_certificate, note,
                new ApiCallback<BaseObjResult<Object>>() {
                    // The body is typed Object. Success is signalled only by hideCertLoading, with
                    // no data passed to the view.
                    @Override
                    public void onSucceed(BaseObjResult<Object> result) {
                        ClientCertView view = ClientPresenter2.this.getView();
                        if (view != null) {
                            view.hideCertLoading();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String notice, String msg) {
                        Intrinsics.checkNotNullParameter(notice, "notice");
                        Intrinsics.checkNotNullParameter(msg, "msg");
                        ClientCertView view = ClientPresenter2.this.getView();
                        if (view != null) {
                            // Update failures forward the notice to showCertTip.
                            view.showCertTip(notice);
                        }
                    }
                });
    }

    @Override
    public void getTalentMajorInfo() {
        // Same endpoint as ClientListPresenter.getClientTalentMajorInfo. Here success goes to
        // showTalentMajor and failure to showCertResult.
        ApiClient.Companion.getInstance().getService().getClientTalentMajorInfo(new ApiCallback<BaseObjResult<ClientTalentMajorInfoResult>>() {

            @Override
            public void onSucceed(BaseObjResult<ClientTalentMajorInfoResult> result) {
                ClientCertView view = ClientPresenter2.this.getView();
                if (view != null) {
                    view.showTalentMajor(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ClientCertView view = ClientPresenter2.this.getView();
                if (view != null) {
                    view.showCertResult(notice);
                }
            }
        });
    }
}
