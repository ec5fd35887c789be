package com.calrenor.palm.kitchen.entity.user;

/**
 * UserVerify reply: the captcha image URL and the session that must go back with it.
 */
public class ZVerify {

    private String image;
    private String sessid;

    public String getImage() {
        return image;
    }

    public String getSessid() {
        return sessid;
    }
}
