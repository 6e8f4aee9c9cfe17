/*
 * Callbacks for a company client form: the field configuration, the client detail wrapped as
 * ClientDetailInfoResult of ClientInfo, add and edit outcomes, and String error messages.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.ClientDetailInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientFieldConfigResult;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;

/**
 * loadClientData is the view's own start hook; loading and saving failures have separate callbacks.
 */
public interface ClientInputView extends BaseView {
    void loadClientData();

    void showFieldConfig(ClientFieldConfigResult result);

    void onClientDetailLoaded(ClientDetailInfoResult<ClientInfo> result);

    /**
     * Only the add outcome carries a value, a union id String.
     */
    void onAddSuccess(String unionId);

    void onEditSuccess();

    void showToast(String msg);

    void showLoadError(String msg);

    void showSaveError(String msg);

    void showSubmitError(String msg);
}
