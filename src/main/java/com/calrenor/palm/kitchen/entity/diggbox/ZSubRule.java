package com.calrenor.palm.kitchen.entity.diggbox;

/**
 * One paragraph of the treasure-box rules.
 */
public class ZSubRule {

    private String title;
    private String disp;

    public String getTitle() {
        return title;
    }

    public String getDisp() {
        return disp;
    }
}
