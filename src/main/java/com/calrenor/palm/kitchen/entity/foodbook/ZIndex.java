/*
 * Assembles one index page: a banner wrapper, a single category item and a list of dish items,
 * with each category and dish block carried in the generic ZIndexBaseItem. Fields are plain
 * references with no defaults, so any missing part reads as null.
 */
package com.calrenor.palm.kitchen.entity.foodbook;

import com.calrenor.palm.kitchen.entity.index.ZIndexBaseItem;

import java.util.List;

/**
 * 烹饪宝典
 */

public class ZIndex {


    private ZBannerTemp banner;// banner


    private ZIndexBaseItem<ZCategory> category;// 插入分类

    private List<ZIndexBaseItem<ZIndexDishes>> data;

    public ZBannerTemp getBanner() {
        return banner;
    }

    public void setBanner(ZBannerTemp banner) {
        this.banner = banner;
    }

    public ZIndexBaseItem<ZCategory> getCategory() {
        return category;
    }

    public void setCategory(ZIndexBaseItem<ZCategory> category) {
        this.category = category;
    }

    public List<ZIndexBaseItem<ZIndexDishes>> getData() {
        return data;
    }

    public void setData(List<ZIndexBaseItem<ZIndexDishes>> data) {
        this.data = data;
    }
}
