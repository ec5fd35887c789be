package com.calrenor.palm.kitchen.entity.user;

/**
 * One entry of the "me" page menu (UserWelcome). login 1 = needs a signed-in user; status 0 hides the menu.
 */
public class ZUserExpend {

    private String text;
    private String image;
    private String link;
    private int login;
    private int status;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public int getLogin() {
        return login;
    }

    public int getStatus() {
        return status;
    }
}
