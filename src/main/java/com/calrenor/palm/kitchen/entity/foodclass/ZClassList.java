package com.calrenor.palm.kitchen.entity.foodclass;

/**
 * IpCourseList item: one course of a series, with its video and how often it was played.
 */
public class ZClassList {

    private String id;
    private String title;
    private String image;
    private String video;
    private String play;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }
}
