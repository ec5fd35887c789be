/*
 * Bundles three independent lists for one widget area: ad entries, widget list entries and
 * banners. Each is null until its setter runs, and no method relates one list to another.
 */
package com.calrenor.palm.kitchen.entity.index;

import com.calrenor.palm.kitchen.entity.config.ZSellBuyAds;

import java.util.List;

public class ZWidget {


    /**
     * The accessors keep the field's m prefix, as getmZsellBuyAds and setmZsellBuyAds, so any code
     * that matches on accessor names sees that spelling.
     */
    private List<ZSellBuyAds> mZsellBuyAds;
    public List<ZSellBuyAds> getmZsellBuyAds() {
        return mZsellBuyAds;
    }

    public void setmZsellBuyAds(List<ZSellBuyAds> mZsellBuyAds) {
        this.mZsellBuyAds = mZsellBuyAds;
    }

    //部件list
    private List<ZWidgetList> widgetList;

    //部件横幅
    private List<ZComBanner> banner;


    public List<ZComBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<ZComBanner> banner) {
        this.banner = banner;
    }

    public List<ZWidgetList> getWidgetList() {
        return widgetList;
    }

    public void setWidgetList(List<ZWidgetList> widgetList) {
        this.widgetList = widgetList;
    }
}
