/*
 * Holds the detail view of a house: the HouseInfo fields plus an address, province, city, area, a
 * status text and an image list, each with a plain getter and setter.
 */
package com.garvolor.esapp.mvp.model.bean;

import java.util.List;

public final class HouseDetailInfo extends HouseInfo {
    private String address;
    private String area;
    private String city;
    private String house_status_text;
    /**
     * setImgs stores the caller's list reference without copying it, so later changes to that list
     * show through getImgs.
     */
    private List<String> imgs;
    private String province;

    public HouseDetailInfo() {
        // These arguments only supply HouseInfo's defaults, and the fields declared in this class
        // start null until their setters run.
        super(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 1073741823, null);
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getArea() {
        return this.area;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getHouse_status_text() {
        return this.house_status_text;
    }

    public final List<String> getImgs() {
        return this.imgs;
    }

    public final String getProvince() {
        return this.province;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setArea(String area) {
        this.area = area;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setHouse_status_text(String house_status_text) {
        this.house_status_text = house_status_text;
    }

    public final void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public final void setProvince(String province) {
        this.province = province;
    }
}
