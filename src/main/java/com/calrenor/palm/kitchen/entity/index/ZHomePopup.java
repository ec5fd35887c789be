/*
 * Wraps one list of ZComBanner entries under home_data; getHome_data returns null until
 * setHome_data is called.
 */
package com.calrenor.palm.kitchen.entity.index;

import java.util.List;

public class ZHomePopup {


    private List<ZComBanner> home_data;

    public List<ZComBanner> getHome_data() {
        return home_data;
    }

    public void setHome_data(List<ZComBanner> home_data) {
        this.home_data = home_data;
    }
}
