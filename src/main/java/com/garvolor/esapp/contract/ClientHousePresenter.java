package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * House client input: the project, phase and building lists, the client and its house detail, and
 * adding or editing the house client. The house itself travels as one JSON String.
 */
public interface ClientHousePresenter extends Presenter {
    void getHouseProjectList();

    void getTelHouseProjectList(String companyTelId, String type);

    void getHouseBuildList(String projectId);

    void getClientDetail(String userId);

    void loadCustomerDetail(String type, String customerId);

    void loadRelatedData();

    void addHouse(String companyTelId, String name, String phone, int customerType, int role, int fromType, String address, int sex,
                  int status, String customTag, String tagIds, String province, String city, String area, int intention,
                  String isRenewal, String areaCode, int createType, String visitorId, String industryId, String note,
                  String houseInfo);

    void editHouse(String userId, String name, String phone, int customerType, int role, int fromType, String address, int sex,
                   String province, String city, String area, String areaCode, String industryId, String note, String houseInfo);
}
