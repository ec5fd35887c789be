/*
 * Holds one series' id, name, images, episode label, play value and tag. Only play has a setter,
 * so it is the only field this class lets callers change.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

/**
 * A course series in the CourseIndex list.
 */
public class ZClassCourse {

    private String series_id;
    private String series_name;
    private String image;
    private String album_logo;
    /**
     * Text, so any count in it has to be parsed before use.
     */
    private String episode;
    /**
     * An int that defaults to 0, unlike the other fields, which are text. Its setter is the only
     * way this class changes it.
     */
    private int play;
    private String tag;

    public String getSeries_id() {
        return series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getImage() {
        return image;
    }

    public String getAlbum_logo() {
        return album_logo;
    }

    public String getEpisode() {
        return episode;
    }

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public String getTag() {
        return tag;
    }
}
