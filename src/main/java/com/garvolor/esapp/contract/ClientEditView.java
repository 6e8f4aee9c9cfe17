package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Every edit callback passes status as a String, unlike the int statuses in other contracts here.
 */
public interface ClientEditView extends Presenter {

    /**
     * 展示客户编辑结果
     */
    void showClientEditResult(String clientInfo, String clientStatus, String businessInfo, String performance, String economicState, String clientName);

    /**
     * level is the only int besides the count call's level. errText and status are adjacent
     * Strings.
     */
    void showClientEditError(String errText,String status,int level);

    void showClientEditTip(String status, String address, String phone);

    /**
     * Three adjacent Strings come before level. Swapping them still compiles, so keep the declared
     * order.
     */
    void showClientEditCount(String status,String phone,String address,int level);

    void showClientEditMessage(String gender, String intend, String status);
}
