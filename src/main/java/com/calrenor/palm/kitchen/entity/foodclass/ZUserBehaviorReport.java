package com.calrenor.palm.kitchen.entity.foodclass;

/**
 * UserBehaviorReport reply: the id that the stay-time report sends back later.
 */
public class ZUserBehaviorReport {

    private String id;

    public String getId() {
        return id;
    }
}
