package com.calrenor.palm.kitchen.entity.diggbox;

/**
 * WabaoGet reply: the cash found, 0 = nothing this time.
 */
public class ZBox {

    private float amount;

    public float getAmount() {
        return amount;
    }
}
