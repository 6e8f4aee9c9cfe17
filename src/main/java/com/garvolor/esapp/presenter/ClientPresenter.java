/*
 * Sends client requests through the shared ApiClient service and routes each answer to the
 * ClientView: client info and detail, company and talent certificate info, deletion and status
 * change. Each public method checks its string arguments, starts one asynchronous call and passes
 * an anonymous ApiCallback. On success that callback gives the unwrapped data, or a done signal,
 * to the view; on failure it gives the notice text to the matching fail method. The view is read
 * from the private field when the answer arrives, so a view cleared with setView(null) before then
 * means the answer is dropped.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ClientPresenterContract;
import com.garvolor.esapp.contract.ClientView;
import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

public final class ClientPresenter extends BasePresenter<ClientView>
    implements ClientPresenterContract {
  public ClientPresenter(ClientView view) {
    super(view);
    this.view = view;
  }

  /**
   * Set by the constructor and by setView; every callback reads it through getView instead of
   * capturing it, so whichever view is current when the response arrives is the one notified.
   */
  private ClientView view;

  public ClientView getView() {
    return view;
  }

  @Override
  public void setView(ClientView view) {
    this.view = view;
  }

  @Override
  public void loadClientInfo(String id) {
    // A null id throws here, before any request is sent.
    Intrinsics.checkNotNullParameter(id, "id");
    ApiClient.Companion.getInstance().getService().getClientInfo(id, new ApiCallback<BaseObjResult<ClientInfo>>() {
      @Override
      public void onSucceed(BaseObjResult<ClientInfo> result) {
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
           // A null result reaches the view as null data, so showClientInfo has to accept null.
           v.showClientInfo(result != null ? result.getData(): null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        // Both texts are checked although only notice is forwarded; a null msg throws here and
        // onClientInfoFail is not called.
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
          v.onClientInfoFail(notice);
        }
      }
    });
  }

  @Override
  public void loadClientCompanyCertInfo(String customer_enterprise_id, String customer_id) {
    Intrinsics.checkNotNullParameter(customer_enterprise_id, "customer_enterprise_id");
    Intrinsics.checkNotNullParameter(customer_id, "customer_id");
    // Both ids are sent in the order enterprise id, then customer id; the answer goes to the
    // company certificate show or fail method.
    ApiClient.Companion.getInstance().getService().getClientCompanyCertInfo(customer_enterprise_id, customer_id, new ApiCallback<BaseObjResult<ClientCompanyCertInfoResult>>() {
      @Override
      public void onSucceed(BaseObjResult<ClientCompanyCertInfoResult> result) {
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
           v.showClientCompanyCertInfo(result != null? result.getData(): null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
          v.onClientCompanyCertInfoFail(notice);
        }
      }
    });
  }

  @Override
  public void loadClientTalentCertInfo(String customer_personnel_id, String customer_id) {
    Intrinsics.checkNotNullParameter(customer_personnel_id, "customer_personnel_id");
    Intrinsics.checkNotNullParameter(customer_id, "customer_id");
    // Same pattern as the company lookup, but keyed by the personnel id and answered through the
    // talent certificate methods.
    ApiClient.Companion.getInstance().getService().getClientTalentCertInfo(customer_personnel_id, customer_id, new ApiCallback<BaseObjResult<ClientTalentCertInfoResult>>() {
      @Override
      public void onSucceed(BaseObjResult<ClientTalentCertInfoResult> result) {
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
           v.showClientTalentCertInfo(result != null? result.getData(): null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
          v.onClientTalentCertInfoFail(notice);
        }
      }
    });
  }

  @Override
  public void deleteClient(final String id) {
    Intrinsics.checkNotNullParameter(id, "id");
    // The delete is sent to the ignoreVisitor endpoint; the response body is not read, and success
    // means only that onSucceed was called.
    ApiClient.Companion.getInstance().getService().ignoreVisitor(id, new ApiCallback<BaseObjResult<Object>>() {
      @Override
      public void onSucceed(BaseObjResult<Object> result) {
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
          // Passes back the id captured from the call, so the view can tell which of several
          // pending deletes finished.
          v.onClientDeleted(id);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
          v.onDeleteClientFail(notice);
        }
      }
    });
  }

  @Override
  public void updateClientStatus(String id, int status) {
    Intrinsics.checkNotNullParameter(id, "id");
    // status is forwarded unchanged; its allowed values are decided by the shiftPublicClient
    // endpoint, not checked here.
    ApiClient.Companion.getInstance().getService().shiftPublicClient(id, status, new ApiCallback<BaseObjResult<Object>>() {
      @Override
      public void onSucceed(BaseObjResult<Object> result) {
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
          v.onUpdateClientStatusSuccess();
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
          v.onUpdateClientStatusFail(notice);
        }
      }
    });
  }

  @Override
  public void loadClientDetail(String customer_id) {
    Intrinsics.checkNotNullParameter(customer_id, "customer_id");
    // Uses getVisitorInfo but answers through the same showClientInfo and onClientInfoFail as
    // loadClientInfo, so the view cannot tell which of the two loads replied.
    ApiClient.Companion.getInstance().getService().getVisitorInfo(customer_id, new ApiCallback<BaseObjResult<ClientInfo>>() {
      @Override
      public void onSucceed(BaseObjResult<ClientInfo> result) {
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
          v.showClientInfo(result != null ? result.getData(): null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        ClientView v = ClientPresenter.this.getView();
        if (v != null) {
          v.onClientInfoFail(notice);
        }
      }
    });
  }
}
