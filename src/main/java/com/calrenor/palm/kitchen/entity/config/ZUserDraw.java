/*
 * Groups three lists of ZSimpleText, effect, taste and dishes, each stored and returned by
 * reference.
 */
package com.calrenor.palm.kitchen.entity.config;

import com.calrenor.palm.kitchen.entity.search.ZSimpleText;

import java.util.List;

public class ZUserDraw {
    /**
     * The lists are kept as passed, not copied, so changing a returned list changes this object;
     * unset lists are null.
     */
    private List<ZSimpleText> effect;
    private List<ZSimpleText> taste;
    private List<ZSimpleText> dishes;

    public List<ZSimpleText> getDishes() {
        return dishes;
    }

    public void setDishes(List<ZSimpleText> dishes) {
        this.dishes = dishes;
    }

    public List<ZSimpleText> getEffect() {
        return effect;
    }

    public void setEffect(List<ZSimpleText> effect) {
        this.effect = effect;
    }

    public List<ZSimpleText> getTaste() {
        return taste;
    }

    public void setTaste(List<ZSimpleText> taste) {
        this.taste = taste;
    }


}
