/*
 * Pairs a string field fuc with a ZOrder field pam, each set and returned unchanged through a
 * plain getter and setter.
 */
package com.calrenor.palm.kitchen.entity.charge;

public class ZcAction {

    private String              fuc;
    private ZOrder              pam;

    public String getFuc() {
        return fuc;
    }

    public void setFuc(String fuc) {
        this.fuc = fuc;
    }

    public ZOrder getPam() {
        return pam;
    }

    public void setPam(ZOrder pam) {
        this.pam = pam;
    }
}
