/*
 * Wraps a single insert_id string inside data; getData returns null if nothing set it, so check it
 * first.
 */
package com.calrenor.palm.kitchen.entity.index;

/**
 * 开屏广告请求统计的返回：data.insert_id 是这次请求的记录号
 */
public class ZAdResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String insert_id;

        public String getInsert_id() {
            return insert_id;
        }
    }
}
