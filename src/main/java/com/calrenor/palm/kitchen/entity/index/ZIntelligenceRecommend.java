/*
 * Holds a page of recommended items: a total count and DataBean rows that share one flat shape
 * whatever their type, each with an optional list of TagBean id and name pairs. Every value is a
 * string, including play and episode, and everything is read through getters.
 */
package com.calrenor.palm.kitchen.entity.index;

import java.util.List;

/**
 * IntelligenceRecommend reply: type "1" a dish, "3"/"6" a course series.
 */
public class ZIntelligenceRecommend {

    /**
     * A string count kept apart from data, so it need not match data.size().
     */
    private String total;
    private List<DataBean> data;

    public String getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String type;
        private String title;
        private String description;
        private String image;
        private String material_video;
        private String play;
        private String episode;
        /**
         * May be null or empty when an item has no tags, so callers should guard before iterating.
         */
        private List<TagBean> tag;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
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

        public String getMaterial_video() {
            return material_video;
        }

        public String getPlay() {
            return play;
        }

        public String getEpisode() {
            return episode;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public static class TagBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
