package com.calrenor.palm.kitchen.entity.foodclass;

import java.util.Map;

/**
 * VideoBuyCheckList reply: course id -> 1 when the user owns it.
 */
public class ZBuyItem {

    private Map<String, Integer> map;

    public Map<String, Integer> getMap() {
        return map;
    }
}
