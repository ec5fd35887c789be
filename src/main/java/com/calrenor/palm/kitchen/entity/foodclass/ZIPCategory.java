/*
 * Holds one page of a category's course list: a total count plus CoursesBean rows, each describing
 * a series and its lead course in string fields. All members are getters only. Numeric values such
 * as total, episode and play arrive as strings and must be parsed by callers.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

import java.util.List;

/**
 * IpCategorySearch reply: the courses of one category.
 */
public class ZIPCategory {

    /**
     * Kept apart from courses, so it need not equal courses.size(), and as a string it may be null
     * or empty.
     */
    private String total;
    private List<CoursesBean> courses;

    public String getTotal() {
        return total;
    }

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public static class CoursesBean {

        private String series_id;
        private String series_name;
        private String series_type;
        private String series_logo;
        private String course_name;
        private String course_image;
        private String episode;
        private String play;

        public String getSeries_id() {
            return series_id;
        }

        public String getSeries_name() {
            return series_name;
        }

        public String getSeries_type() {
            return series_type;
        }

        public String getSeries_logo() {
            return series_logo;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCourse_image() {
            return course_image;
        }

        public String getEpisode() {
            return episode;
        }

        public String getPlay() {
            return play;
        }
    }
}
