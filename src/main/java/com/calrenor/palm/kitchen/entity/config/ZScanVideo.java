/*
 * Holds the dish information and the list of video paths from the reply. Both have getters only.
 */
package com.calrenor.palm.kitchen.entity.config;

import java.util.List;

/**
 * CodeVideo reply: the dish a scanned code points at.
 */
public class ZScanVideo {

    private DishesInfoBean dishesInfo;
    /**
     * The paths are plain strings and can be one, several or none.
     */
    private List<String> videoPath;

    public DishesInfoBean getDishesInfo() {
        return dishesInfo;
    }

    public List<String> getVideoPath() {
        return videoPath;
    }

    /**
     * Static, so it can be created without an outer ZScanVideo.
     */
    public static class DishesInfoBean {

        private String dishes_id;
        private String dishes_name;

        public String getDishes_id() {
            return dishes_id;
        }

        public String getDishes_name() {
            return dishes_name;
        }
    }
}
