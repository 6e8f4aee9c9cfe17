/*
 * Callbacks for a house client screen: phase and building lists, the client and its house detail,
 * add and edit outcomes, and String failure messages.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.ClientHouse;
import com.garvolor.esapp.mvp.model.bean.HouseBuild;
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo;
import com.garvolor.esapp.mvp.model.bean.HousePhase;

/**
 * loadClientInfo is the view's own start hook; list, load and save failures have separate callbacks.
 */
public interface ClientHouseView extends BaseView {
    void onHousePhasesLoaded(BaseListBean<HousePhase> phases);

    void onHouseBuildsLoaded(BaseListBean<HouseBuild> builds);

    void loadClientInfo();

    void showClientHouse(ClientHouse clientHouse);

    void showHouseDetail(HouseDetailInfo detailInfo);

    /**
     * Only the add result carries a value, a union id String; onEditSuccess takes nothing.
     */
    void onAddSuccess(String unionId);

    void onEditSuccess();

    void showToast(String msg);

    void showError(String msg);

    /**
     * Each failure callback takes one String message, so only the method name tells them apart.
     */
    void onRequestFailed(String msg);

    void onSaveFailed(String msg);

    void showLoadFailed(String msg);

    void showRequestFailed(String msg);
}
