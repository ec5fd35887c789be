/*
 * Holds one seed string, stored and returned unchanged, with null allowed.
 */
package com.calrenor.palm.kitchen.entity.diggbox;

public class ZAppSeed {
    private String seed;

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public String getSeed() {
        return seed;
    }
}
