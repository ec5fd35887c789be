package com.calrenor.palm.kitchen.entity.talent;

import java.util.List;

/**
 * UpdateFollow reply: system lists the ids that were not (un)followed because they are system accounts.
 */
public class ZUpdateFollow {

    private List<Integer> system;

    public List<Integer> getSystem() {
        return system;
    }
}
