/*
 * Holds app configuration: a system URL object and a list of tags, each stored by reference and
 * replaced whole through plain getters and setters, with no checks.
 */
package com.calrenor.palm.kitchen.entity.config;

import java.util.List;

public class ZConfig {
    private ZSystemUrl systemUrl;

    private List<ZTag> tags;

    public List<ZTag> getTags() {
        return tags;
    }

    public void setTags(List<ZTag> tags) {
        this.tags = tags;
    }

    public ZSystemUrl getSystemUrl() {
        return systemUrl;
    }

    public void setSystemUrl(ZSystemUrl systemUrl) {
        this.systemUrl = systemUrl;
    }
}
