/*
 * Holds a located province and city as a LitePal row. id has no setter because LitePal assigns a
 * field named id as the row's id on save.
 */
package com.calrenor.palm.kitchen.module.location;

import org.litepal.crud.DataSupport;

/**
 * 定位到的省市，LitePal表模型，只保存一行
 */
public class ZLocation extends DataSupport {
    private int id;
    private String province;
    private String city;

    public int getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
