/*
 * Holds a title, a time and the rule paragraphs, all read-only.
 */
package com.calrenor.palm.kitchen.entity.diggbox;

import java.util.List;

/**
 * WabaoRule reply: the treasure-box rules.
 */
public class ZRule {

    private String title;
    private String time;
    /**
     * Each element is one ZSubRule paragraph, kept in list order.
     */
    private List<ZSubRule> content;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public List<ZSubRule> getContent() {
        return content;
    }
}
