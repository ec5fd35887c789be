package com.calrenor.palm.kitchen.entity.foodclass;

/**
 * UserBehaviorReport reply: the id that the stay-time report sends back later. Read from the
 * reply's data, or from the whole reply, whose data is this same shape.
 */
public class ZUserBehaviorReport {

    private String id;
    private ZUserBehaviorReport data;

    public String getId() {
        return id;
    }

    public ZUserBehaviorReport getData() {
        return data;
    }
}
