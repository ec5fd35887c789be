package com.calrenor.palm.kitchen.entity.mall;

/**
 * A top category of the mall, one tab of ZMallFragment.
 */
public class ZMallGetTopCategory {

    private String id;
    private String category_name;

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
