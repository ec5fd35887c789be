/*
 * Holds one course series: descriptive strings such as name, title, times, tag, album and share
 * link, two int counters, and the list of ZCourseItem episodes in data. Accessors are plain field
 * reads and writes, with setters first and getters after, and no checks or conversion.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

import java.util.List;

/**
 * 课程列表详情实体
 */
public class ZCourseDetail {

    private String series_id;
    private String series_name;
    private String series_title;
    /**
     * create_time and last_update are strings; the class does not parse or order them, so any date
     * handling falls to callers.
     */
    private String create_time;
    private String last_update;
    private String order_no;
    private String tag;
    /**
     * episode and play are ints that read as 0 until set, so a 0 cannot be told apart from a value
     * that was never supplied.
     */
    private int episode;
    private String series_image;
    /**
     * The three share fields are typed Object, so they accept any value, null included; code
     * reading them must check the runtime type before casting, or a wrong cast throws
     * ClassCastException.
     */
    private Object share_title;
    private Object share_description;
    private Object share_image;
    private String album;
    private String album_logo;
    private String relate_activity;
    private int play;
    /**
     * share_url, unlike the other share fields, is a String.
     */
    private String share_url;
    /**
     * Episodes are held by reference; the episode field above is a separate int and is not
     * recomputed from the size of this list.
     */
    private List<ZCourseItem> data;

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setSeries_title(String series_title) {
        this.series_title = series_title;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setSeries_image(String series_image) {
        this.series_image = series_image;
    }

    public void setShare_title(Object share_title) {
        this.share_title = share_title;
    }

    public void setShare_description(Object share_description) {
        this.share_description = share_description;
    }

    public void setShare_image(Object share_image) {
        this.share_image = share_image;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbum_logo(String album_logo) {
        this.album_logo = album_logo;
    }

    public void setRelate_activity(String relate_activity) {
        this.relate_activity = relate_activity;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Stores the caller's list itself, so edits to that list after this call show through getData.
     */
    public void setData(List<ZCourseItem> data) {
        this.data = data;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getSeries_title() {
        return series_title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getLast_update() {
        return last_update;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getTag() {
        return tag;
    }

    public int getEpisode() {
        return episode;
    }

    public String getSeries_image() {
        return series_image;
    }

    public Object getShare_title() {
        return share_title;
    }

    public Object getShare_description() {
        return share_description;
    }

    public Object getShare_image() {
        return share_image;
    }

    public String getAlbum() {
        return album;
    }

    public String getAlbum_logo() {
        return album_logo;
    }

    public String getRelate_activity() {
        return relate_activity;
    }

    public int getPlay() {
        return play;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<ZCourseItem> getData() {
        return data;
    }


}
