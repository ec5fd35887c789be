/*
 * Pairs an integer parts type with that part's data: ZComAdapter reads the type to pick and cache
 * a part, and the part casts the data back to what it expects.
 */
package com.calrenor.palm.kitchen.ui.common;

public class ZBaseBean<T> {

    private int mZPartsType = -1;
    private T mPartsDatas;

    public ZBaseBean(int type, T partsDatas) {
        this.mZPartsType = type;
        this.mPartsDatas = partsDatas;
    }

    public T getmPartsDatas() {
        return mPartsDatas;
    }

    public void setmPartsDatas(T mPartsDatas) {
        this.mPartsDatas = mPartsDatas;
    }

    public int getZPartsType() {
        return mZPartsType;
    }

    public void setZPartsType(int zPartsType) {
        this.mZPartsType = zPartsType;
    }
}
