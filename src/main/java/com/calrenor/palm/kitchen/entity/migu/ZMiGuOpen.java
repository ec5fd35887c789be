/*
 * Carries a single isOpen flag as a String, read and set through its accessors.
 */
package com.calrenor.palm.kitchen.entity.migu;

public class ZMiGuOpen {

    private String isOpen;


    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
}
