/*
 * Models a reply that lists related items, each a DataBean pairing a media_type code with one
 * RelationBean. RelationBean is a single flat shape: dish, material, course, post and goods
 * relations all share its twelve string fields, so a reader checks media_type to pick which ones
 * to read and expects the rest to be null. Every member is exposed through getters only.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

import java.util.List;

/**
 * CourseRelate reply. media_type "1" dish, "2" material, "3" course, "4" post, "5" goods says which
 * relation fields are filled.
 */
public class ZCourseRelate {

    /**
     * Stays null unless something assigns it, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String media_type;
        private RelationBean relation;

        public String getMedia_type() {
            return media_type;
        }

        public RelationBean getRelation() {
            return relation;
        }

        /**
         * Has no type code of its own, so read media_type from the enclosing DataBean first;
         * nothing here says which of these fields apply.
         */
        public static class RelationBean {

            private String id;
            private String dishes_id;
            private String dishes_title;
            private String dishes_image;
            private String text;
            private String image;
            private String series_id;
            private String course_name;
            private String course_image;
            private String nick;
            private String name;
            private String background_image;

            public String getId() {
                return id;
            }

            public String getDishes_id() {
                return dishes_id;
            }

            public String getDishes_title() {
                return dishes_title;
            }

            public String getDishes_image() {
                return dishes_image;
            }

            public String getText() {
                return text;
            }

            public String getImage() {
                return image;
            }

            public String getSeries_id() {
                return series_id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getCourse_image() {
                return course_image;
            }

            public String getNick() {
                return nick;
            }

            public String getName() {
                return name;
            }

            public String getBackground_image() {
                return background_image;
            }
        }
    }
}
