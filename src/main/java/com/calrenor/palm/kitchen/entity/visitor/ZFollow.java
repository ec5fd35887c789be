/*
 * Holds one user row of a following or followers list, written into the fields directly since no
 * constructor sets them; only be_follow can be changed after reading, through its setter.
 */
package com.calrenor.palm.kitchen.entity.visitor;

/**
 * A row of a following/followers list. be_follow is relative to the caller.
 */
public class ZFollow {

    private String user_id;
    private String nick;
    private String head_img;
    private int istalent;
    private int be_follow;
    /**
     * Kept as the reply's text, unlike the int flags.
     */
    private String count_fensi;

    public String getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getIstalent() {
        return istalent;
    }

    public int getBe_follow() {
        return be_follow;
    }

    public void setBe_follow(int be_follow) {
        this.be_follow = be_follow;
    }

    public String getCount_fensi() {
        return count_fensi;
    }
}
