package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface ClientEditPresenter extends Presenter {

    /**
     * A long positional list with many adjacent ints and Strings. Two swapped arguments of the
     * same type still compile, so keep calls aligned with this order.
     */
    void addClient(String productName, String productCode, String productType,
                         int yearlyReport, String industry, String brand,
                         int yearlyCount, int yearlyType, String position,
                         int level, int status, long createTime,
                         int sort, String contact, String phone,
                         String address, String wechat, String qq,
                         int gender, String email, String intro,
                         int category, String detail, String process,
                         String trial, String limit, String effect,
                         int experience, int education, int age,
                         int salary, int workYears, int scale,
                         String remark, String countyName);

    void getIndustries();

    void getCompanyCertInfo(String provinceName, String cityName);

    void getTalentMajorInfo();

    /**
     * Compared with addClient, this adds productId first and drops productType, sort,
     * gender, category, process, trial, limit and effect, so the argument lists cannot be reused
     * between the two.
     */
    void updateClient(String productId, String productName, String productCode,
                           int yearlyReport, String industry, String brand,
                           int yearlyCount, int yearlyType, String position,
                           int level, int status, long createTime,
                           String contact, String phone, String address,
                           String wechat, String qq, String email,
                           String intro, String detail,
                           int experience, int education, int age,
                           int salary, int workYears, int scale,
                           String remark, String countyName);

    /**
     * The personnel id goes first, then the customer id.
     */
    void getTalentCertInfo(String productName, String errorMsg);

    void getClientInfo(String message);
}
