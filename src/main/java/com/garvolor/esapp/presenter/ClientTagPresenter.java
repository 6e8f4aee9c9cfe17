/*
 * Loads a customer's tag tree and saves union tags through the shared ApiClient's service,
 * reporting each outcome to a ClientTagView. Every callback reads the view through getView when
 * the response arrives and does nothing when it is null, so setView(null) stops results from
 * reaching any view. Failures pass only the notice text to the view; the code and msg arguments
 * are dropped.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.ClientTagView;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult2;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

public final class ClientTagPresenter extends BasePresenter<ClientTagView> implements com.garvolor.esapp.contract.ClientTagPresenter {
    /**
     * This is the view's own copy, set by the constructor and by setView; every callback reads
     * this field.
     */
    private ClientTagView view;

    public ClientTagView getView() {
        return this.view;
    }

    @Override
    public void setView(ClientTagView view) {
        this.view = view;
    }

    @Override
    public void loadClientTags(String customer_id, String industry_id) {
        ApiClient.Companion.getInstance().getService().getClientTagTree(customer_id, industry_id,
                new ApiCallback<BaseObjResult<ClientTagResult2>>() {
            @Override
            public void onSucceed(BaseObjResult<ClientTagResult2> result) {
                ClientTagView tagView = ClientTagPresenter.this.getView();
                if (tagView != null) {
                    // A null result object reaches the view as null data instead of throwing.
                    tagView.showClientTags(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientTagView tagView = ClientTagPresenter.this.getView();
                if (tagView != null) {
                    tagView.showClientTagsError(notice);
                }
            }
        });
    }

    @Override
    public void updateUnionTag(String uid, String unionTagId, String newunionTag) {
        // Success carries no data that the view uses; onUnionTagUpdated only signals completion.
        ApiClient.Companion.getInstance().getService().saveClientTags(uid, unionTagId, newunionTag,
                new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ClientTagView tagView = ClientTagPresenter.this.getView();
                if (tagView != null) {
                    tagView.onUnionTagUpdated();
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ClientTagView tagView = ClientTagPresenter.this.getView();
                if (tagView != null) {
                    tagView.showUnionTagUpdateError(notice);
                }
            }
        });
    }

    /**
     * The view is given to BasePresenter and also stored here, so both start with the same view;
     * setView later replaces only this field.
     */
    public ClientTagPresenter(ClientTagView view) {
        super(view);
        this.view = view;
    }
}
