package com.calrenor.palm.kitchen.entity.charge;

/**
 * An order handed over by the web page (ZcAction): type "1" Alipay, "2" WeChat, and the pages to open
 * after success or failure.
 */
public class ZOrder {

    private String type;
    private String orderNo;
    private String successLink;
    private String errorLink;

    public String getType() {
        return type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSuccessLink() {
        return successLink;
    }

    public String getErrorLink() {
        return errorLink;
    }
}
