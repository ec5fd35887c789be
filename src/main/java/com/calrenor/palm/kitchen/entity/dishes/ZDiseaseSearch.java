/*
 * Holds a count and a list of matching dishes. Each dish gives its id, title, description and
 * image through getters only.
 */
package com.calrenor.palm.kitchen.entity.dishes;

import java.util.List;

/**
 * DiseaseSearch reply: dishes suited to a complaint.
 */
public class ZDiseaseSearch {

    /**
     * Held as text, and not checked against data.size() here.
     */
    private String total;
    private List<DataBean> data;

    public String getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static, so each dish can be created without an outer instance.
     */
    public static class DataBean {

        private String dishes_id;
        private String title;
        private String description;
        private String image;

        public String getDishes_id() {
            return dishes_id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }
    }
}
