/*
 * Holds the extra text, a video and a cover image for that video, all read-only and Serializable.
 */
package com.calrenor.palm.kitchen.entity.dishes;

import java.io.Serializable;

/**
 * Extra tips of a dish with an optional video.
 */
public class ZStepEx implements Serializable {

    private String extra_intro;
    private String extra_video;
    /**
     * The image to show in place of extra_video.
     */
    private String extra_video_image;

    public String getExtra_intro() {
        return extra_intro;
    }

    public String getExtra_video() {
        return extra_video;
    }

    public String getExtra_video_image() {
        return extra_video_image;
    }
}
