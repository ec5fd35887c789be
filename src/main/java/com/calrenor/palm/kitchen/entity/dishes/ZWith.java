/*
 * Wraps one ZWithTable under the name material, with no other state.
 */
package com.calrenor.palm.kitchen.entity.dishes;

public class ZWith {

    private ZWithTable material;

    public ZWithTable getMaterial() {
        return material;
    }

    public void setMaterial(ZWithTable material) {
        this.material = material;
    }
}
