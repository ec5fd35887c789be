/*
 * Holds one page of ZCardLike entries with its paging values page, size, total and count, kept as
 * strings, plus an int belike. The class does no paging arithmetic: a caller wanting the page
 * count from total "45" and size "10" must parse both and compute 5 itself.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

import com.calrenor.palm.kitchen.entity.community.ZCardLike;

import java.util.List;

public class ZClassDetail {

    /**
     * Reads as 0 until setBelike is called.
     */
    private int belike;
    private String page;
    private String size;
    private String total;
    private String count;
    private List<ZCardLike> data;


    public int getBelike() {
        return belike;
    }

    public void setBelike(int belike) {
        this.belike = belike;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<ZCardLike> data) {
        this.data = data;
    }

    public String getPage() {
        return page;
    }

    public String getSize() {
        return size;
    }

    public String getTotal() {
        return total;
    }

    public String getCount() {
        return count;
    }

    public List<ZCardLike> getData() {
        return data;
    }


}
