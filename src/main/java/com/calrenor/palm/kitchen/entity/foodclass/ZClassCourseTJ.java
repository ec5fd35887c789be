/*
 * Holds one recommended entry as a flat set of ten string fields, mixing series fields (id, name,
 * logo) with course fields (name, image) in one object. Only getters exist, so the fields are
 * read-only from Java code. Counts such as episode_sum and play stay strings, so callers that
 * parse them must handle null or non-numeric text.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

/**
 * An entry of the LohasRecommend list: sub_type "1" a single episode, "2" a whole series.
 */
public class ZClassCourseTJ {

    private String series_id;
    private String series_name;
    private String series_logo;
    private String course_name;
    private String course_image;
    private String sub_type;
    private String ischarge;
    private String episode_sum;
    private String play;
    private String type;

    public String getSeries_id() {
        return series_id;
    }

    public String getSeries_name() {
        return series_name;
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

    public String getSub_type() {
        return sub_type;
    }

    public String getIscharge() {
        return ischarge;
    }

    public String getEpisode_sum() {
        return episode_sum;
    }

    public String getPlay() {
        return play;
    }

    public String getType() {
        return type;
    }
}
