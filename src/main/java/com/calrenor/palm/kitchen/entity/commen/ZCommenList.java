package com.calrenor.palm.kitchen.entity.commen;

import java.util.List;

/**
 * A plain {data:[...]} list reply.
 */
public class ZCommenList<T> {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
