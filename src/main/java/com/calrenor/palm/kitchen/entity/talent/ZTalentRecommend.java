/*
 * Holds a cook's profile strings, a follow flag and a list of posts whose element type T the
 * caller chooses.
 */
package com.calrenor.palm.kitchen.entity.talent;

import java.util.List;

/**
 * A recommended cook (TalentRecommend) with posts of type T.
 */
public class ZTalentRecommend<T> {

    private String user_id;
    private String nick;
    private String head_img;
    private String declaration;
    /**
     * The only mutable field, an int with a setter, so the follow state can be changed in place;
     * when unset it reads 0.
     */
    private int be_follow;
    private List<T> post;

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

    public List<T> getPost() {
        return post;
    }
}
