/*
 * Pairs a commodity id with a list of child entries of the same type, so instances can nest.
 */
package com.calrenor.palm.kitchen.entity.scene;

import java.io.Serializable;
import java.util.List;

public class CommoditysEntity implements Serializable {

    private String commodity_id;
    /**
     * Java serialization of this object succeeds only if the list stored here is itself
     * serializable at runtime.
     */
    private List<CommoditysEntity> data;


    public void setCommodity_id(String commodity_id) {
        this.commodity_id = commodity_id;
    }

    public String getCommodity_id() {
        return commodity_id;
    }


    public List<CommoditysEntity> getData() {
        return data;
    }

    public void setData(List<CommoditysEntity> data) {
        this.data = data;
    }
}
