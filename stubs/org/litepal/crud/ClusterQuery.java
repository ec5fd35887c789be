// Working replacement of LitePal (org.litepal) for this build, with the called members only.
package org.litepal.crud;

import java.util.List;

/** A query built by DataSupport.where/order, then limited and run by find. */
public class ClusterQuery {
    String[] conditions;
    String order;
    String limit;
    String offset;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, order, limit, offset);
    }
}
