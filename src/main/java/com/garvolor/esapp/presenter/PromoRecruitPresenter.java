/*
 * Lists promotion recruitment applications page by page and sends approve or reject decisions for
 * single applicants, reporting to a PromoRecruitView. The status passed to either decision method
 * is never sent to the service. It is only handed back to the view on success. Callbacks reach the
 * view through getView at response time and skip the call when the view is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PromoRecruitView;
import com.garvolor.esapp.mvp.model.bean.PromoRecruitItem;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;

public final class PromoRecruitPresenter extends BasePresenter<PromoRecruitView> implements com.garvolor.esapp.contract.PromoRecruitPresenter {

    private PromoRecruitView view;

    public PromoRecruitPresenter(PromoRecruitView view) {
        super(view);
        this.view = view;
    }

    public PromoRecruitView getView() {
        return view;
    }

    @Override
    public void setView(PromoRecruitView view) {
        this.view = view;
    }

    @Override
    public void loadPromoRecruits(final int page) {
        // The page size is fixed at 10, and showPageData and showLoadFailure get true only for
        // page 1.
        ApiClient.Companion.getInstance().getService().listPromoRecruits(page, 10, new ApiCallback<BaseListResult<PromoRecruitItem>>() {
            @Override
            public void onSucceed(BaseListResult<PromoRecruitItem> result) {
                PromoRecruitView view = getView();
                if (view != null) {
                    view.showPageData(page == 1, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                PromoRecruitView view = getView();
                if (view != null) {
                    view.showLoadFailure(page == 1, notice);
                }
            }
        });
    }

    @Override
    public void auditPromoRecruit(@NotNull String id, @NotNull String reason, final int status) {
        // Sends the reject request with the id and reason. On success, onRejected receives the
        // caller's status unchanged.
        ApiClient.Companion.getInstance().getService().rejectApplicant(id, reason, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                PromoRecruitView view = getView();
                if (view != null) {
                    view.onRejected(status);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                PromoRecruitView view = getView();
                if (view != null) {
                    view.showRequestError(notice);
                }
            }
        });
    }

    @Override
    public void removePromoRecruit(@NotNull String id, final int status) {
        // Sends the pass request with only the id and no reason. Success calls onPassed with the
        // caller's status, and failure goes to showErrorMessage rather than showRequestError.
        ApiClient.Companion.getInstance().getService().passApplicant(id, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                PromoRecruitView view = getView();
                if (view != null) {
                    view.onPassed(status);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                PromoRecruitView view = getView();
                if (view != null) {
                    view.showErrorMessage(notice);
                }
            }
        });
    }
}
