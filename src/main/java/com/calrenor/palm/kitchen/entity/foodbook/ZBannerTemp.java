/*
 * Wraps a list of ZBanner items in a single data field; ZIndex holds one of these as its banner.
 */
package com.calrenor.palm.kitchen.entity.foodbook;

import java.util.List;

public class ZBannerTemp {

    private List<ZBanner> data;

    public List<ZBanner> getData() {
        return data;
    }

    public void setData(List<ZBanner> data) {
        this.data = data;
    }
}
