/*
 * Holds a link string with two int settings, is_login and hide_header, each set and read through
 * plain accessors; toString prints all three, with the link wrapped in single quotes.
 */
package com.calrenor.palm.kitchen.entity.community;

public class ZAppUrl {

    private String link;
    /**
     * Unset int fields read as 0, the Java default, and the setters accept any int, including
     * negatives.
     */
    private int is_login;
    private int hide_header;

    public void setLink(String link) {
        this.link = link;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public void setHide_header(int hide_header) {
        this.hide_header = hide_header;
    }

    public String getLink() {
        return link;
    }

    public int getIs_login() {
        return is_login;
    }

    public int getHide_header() {
        return hide_header;
    }

    @Override
    public String toString() {
        return "ZAppUrl{" +
                "link='" + link + '\'' +
                ", is_login=" + is_login +
                ", hide_header=" + hide_header +
                '}';
    }
}
