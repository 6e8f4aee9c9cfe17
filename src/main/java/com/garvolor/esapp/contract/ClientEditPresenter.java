/*
 * Declares the calls for creating and updating a client and for loading the lookups such a form
 * needs: industries, company and talent certificate info, talent majors and an existing client.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface ClientEditPresenter extends Presenter {

    /**
     * Thirty-five positional parameters, and hiddenTime is the only long. Five Strings run from
     * visitorId to personnelCompany and six ints from userCount to certificateStatus, so swapped
     * arguments within those runs still compile. isRenewal is a String, not an int.
     */
    void addClient(String companyTelId, String contactsName, String contactsPhone,
                         int contactsSex, String name, String positionName,
                         int positionType, int customerBusiness, String address,
                         int customerSource, int level, long hiddenTime,
                         int receive, String customTag, String tagIds,
                         String province, String city, String area,
                         int giveupType, String isRenewal, String areaCode,
                         int customerType, String visitorId, String industryId,
                         String customerPersonnelClassId, String customerPersonnelMajorId, String personnelCompany,
                         int userCount, int salaryRange, int age,
                         int workYears, int education, int certificateStatus,
                         String companyCertificate, String note);

    /**
     * Takes no arguments, like getTalentMajorInfo.
     */
    void getIndustries();

    /**
     * Two Strings with the enterprise id first and customerId second, the same pair order
     * getTalentCertInfo uses.
     */
    void getCompanyCertInfo(String customerEnterpriseId, String customerId);

    void getTalentMajorInfo();

    /**
     * Compared with addClient, this takes customerId first instead of companyTelId and drops
     * receive, customTag, tagIds, giveupType, isRenewal, customerType and visitorId, so the
     * argument lists cannot be reused between the two.
     */
    void updateClient(String customerId, String contactsName, String contactsPhone,
                           int contactsSex, String name, String positionName,
                           int positionType, int customerBusiness, String address,
                           int customerSource, int level, long hiddenTime,
                           String province, String city, String area,
                           String areaCode, String industryId, String customerPersonnelClassId,
                           String customerPersonnelMajorId, String personnelCompany,
                           int userCount, int salaryRange, int age,
                           int workYears, int education, int certificateStatus,
                           String companyCertificate, String note);

    /**
     * The personnel id comes first and customerId second, as in getCompanyCertInfo.
     */
    void getTalentCertInfo(String customerPersonnelId, String customerId);

    void getClientInfo(String uid);
}
