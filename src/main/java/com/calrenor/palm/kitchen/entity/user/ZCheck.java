package com.calrenor.palm.kitchen.entity.user;

/**
 * UserCheck reply: statue -1 = not registered, 0 = no password yet, other = registered.
 */
public class ZCheck {

    private String mobile;
    private int statue;

    public String getMobile() {
        return mobile;
    }

    public int getStatue() {
        return statue;
    }
}
