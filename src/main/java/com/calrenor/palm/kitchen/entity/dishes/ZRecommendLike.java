/*
 * Holds a list of similar dishes. Each dish has its own list of TagsInfo id and text pairs, and
 * all of it is read-only.
 */
package com.calrenor.palm.kitchen.entity.dishes;

import java.util.List;

/**
 * RecommendLike reply: dishes like the one shown.
 */
public class ZRecommendLike {

    private List<ZRecommendLikeDataList> data;

    public List<ZRecommendLikeDataList> getData() {
        return data;
    }

    public static class ZRecommendLikeDataList {

        private String id;
        private String title;
        private String description;
        private String image;
        /**
         * May be empty. A dish with no tags still has its id, title and image.
         */
        private List<TagsInfo> tags_info;

        public String getId() {
            return id;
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

        public List<TagsInfo> getTags_info() {
            return tags_info;
        }

        /**
         * Static and nested two levels deep. It needs no outer instance.
         */
        public static class TagsInfo {

            private String id;
            private String text;

            public String getId() {
                return id;
            }

            public String getText() {
                return text;
            }
        }
    }
}
