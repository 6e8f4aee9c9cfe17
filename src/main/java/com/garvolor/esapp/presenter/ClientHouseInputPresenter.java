package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.ClientHousePresenter;
import com.garvolor.esapp.contract.ClientHouseView;

/**
 * House client input presenter. The api has no house project, building or house client calls, so each
 * request reports failure.
 */
public final class ClientHouseInputPresenter extends BasePresenter<ClientHouseView> implements ClientHousePresenter {
    private ClientHouseView view;

    public ClientHouseInputPresenter(ClientHouseView view) {
        super(view);
        this.view = view;
    }

    public ClientHouseView getView() {
        return this.view;
    }

    @Override
    public void setView(ClientHouseView view) {
        this.view = view;
    }

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void getHouseProjectList() {
        // No house project list call exists.
        ClientHouseView view = getView();
        if (view != null) {
            view.onRequestFailed(NO_API);
        }
    }

    @Override
    public void getTelHouseProjectList(String companyTelId, String type) {
        // No house project list call for a dialing number exists.
        ClientHouseView view = getView();
        if (view != null) {
            view.onRequestFailed(NO_API);
        }
    }

    @Override
    public void getHouseBuildList(String projectId) {
        // No house building list call exists.
        ClientHouseView view = getView();
        if (view != null) {
            view.onRequestFailed(NO_API);
        }
    }

    @Override
    public void getClientDetail(String userId) {
        // No house client detail call exists.
        ClientHouseView view = getView();
        if (view != null) {
            view.showLoadFailed(NO_API);
        }
    }

    @Override
    public void loadCustomerDetail(String type, String customerId) {
        // No house detail call exists.
        ClientHouseView view = getView();
        if (view != null) {
            view.showLoadFailed(NO_API);
        }
    }

    @Override
    public void loadRelatedData() {
        // No call for the related house data exists.
        ClientHouseView view = getView();
        if (view != null) {
            view.showRequestFailed(NO_API);
        }
    }

    @Override
    public void addHouse(String companyTelId, String name, String phone, int customerType, int role, int fromType, String address, int sex,
                         int status, String customTag, String tagIds, String province, String city, String area, int intention,
                         String isRenewal, String areaCode, int createType, String visitorId, String industryId, String note,
                         String houseInfo) {
        // No house client add call exists.
        ClientHouseView view = getView();
        if (view != null) {
            view.onSaveFailed(NO_API);
        }
    }

    @Override
    public void editHouse(String userId, String name, String phone, int customerType, int role, int fromType, String address, int sex,
                          String province, String city, String area, String areaCode, String industryId, String note, String houseInfo) {
        // No house client edit call exists.
        ClientHouseView view = getView();
        if (view != null) {
            view.onSaveFailed(NO_API);
        }
    }
}
