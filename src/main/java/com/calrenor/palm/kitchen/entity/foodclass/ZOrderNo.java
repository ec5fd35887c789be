package com.calrenor.palm.kitchen.entity.foodclass;

/**
 * VideoBuyCourse / VideoBuySeries reply: the new order.
 */
public class ZOrderNo {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
