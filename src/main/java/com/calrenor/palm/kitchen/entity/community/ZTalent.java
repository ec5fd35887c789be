/*
 * Holds one recommended user together with a list of their posts. Most fields are read-only. Only
 * be_follow and tongji_be_follow have setters, so they are the only fields this class lets callers
 * change.
 */
package com.calrenor.palm.kitchen.entity.community;

import java.util.List;

/**
 * A recommended cook with a few of their posts. be_follow is 1 when the caller follows them.
 */
public class ZTalent {

    private String user_id;
    private String nick;
    private String head_img;
    private String declaration;
    /**
     * Both ints default to 0 and can each be set on their own. Neither setter updates the other
     * field.
     */
    private int be_follow;
    private int tongji_be_follow;
    /**
     * Holds ZCardMessage objects and has no setter.
     */
    private List<ZCardMessage> post;

    public String getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getDeclaration() {
        return declaration;
    }

    public int getBe_follow() {
        return be_follow;
    }

    public void setBe_follow(int be_follow) {
        this.be_follow = be_follow;
    }

    public int getTongji_be_follow() {
        return tongji_be_follow;
    }

    public void setTongji_be_follow(int tongji_be_follow) {
        this.tongji_be_follow = tongji_be_follow;
    }

    public List<ZCardMessage> getPost() {
        return post;
    }
}
