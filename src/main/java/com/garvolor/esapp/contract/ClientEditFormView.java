package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Form data, save result, message, error and clear are separate callbacks.
 */
public interface ClientEditFormView extends Presenter {
    /**
     * 显示表单信息
     */
    void showClientEditForm(int id, String clientName, int clientType, String clientPhone, String clientCompany, String clientAddress, String clientPosition, String clientEmail, String clientQQ, String clientWeChat, int clientId,String clientLevel,String clientStatus,long createTime,long updateTime,String clientEmail2,String clientUpdate,String clientCreate,String clientUpdated);

    /**
     * 显示保存结果
     */
    void showClientEditSaved(String clientInfo, String clientStatus);

    /**
     * Takes only a status, unlike the three-String showClientEditMessage in ClientEditView.
     */
    void showClientEditMessage(String status);

    void clearClientEditForm();

    /**
     * Both arguments are Strings. Keep the status message first.
     */
    void showClientEditError(String StatusMessage, String errText);
}
