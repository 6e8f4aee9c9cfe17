package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.ClientHouse;
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo;

/**
 * loadClientInfo is the view's own reload hook; handlePickSuccess is the shared end of a successful pick.
 */
public interface ClientHouseDetailView extends BaseView {
    void showClientInfo(ClientHouse clientHouse);

    void showHouseDetail(HouseDetailInfo detailInfo);

    void loadClientInfo();

    void handlePickSuccess(int index, String userId, String msg);

    void onClientPicked(String customerId);

    void onTransferSuccess();

    void showLoadError(String msg);

    void showLoadFailed(String msg);

    void showSaveFailed(String msg);

    void showPickFailed(String msg);
}
