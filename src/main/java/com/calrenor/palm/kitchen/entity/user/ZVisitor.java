/*
 * Holds another user's public profile. The fields are private, with getters only and no
 * constructor, so only code that writes them directly, as a reflection-based JSON reader does, can
 * fill them.
 */
package com.calrenor.palm.kitchen.entity.user;

/**
 * Another user's public profile (UserInfo). be_follow is 1 when the caller follows this user.
 */
public class ZVisitor {

    private String user_id;
    private String nickname;
    private String headphoto;
    private String background;
    private String declaration;
    private int istalent;
    private int be_follow;
    /**
     * The four counts are ints that start at 0, so a count the reply leaves out reads as 0, the
     * same as a real zero.
     */
    private int tongji_post;
    private int tongji_follow;
    private int tongji_be_follow;
    private int tongji_collect;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getBackground() {
        return background;
    }

    public String getDeclaration() {
        return declaration;
    }

    public int getIstalent() {
        return istalent;
    }

    public int getBe_follow() {
        return be_follow;
    }

    public int getTongji_post() {
        return tongji_post;
    }

    public int getTongji_follow() {
        return tongji_follow;
    }

    public int getTongji_be_follow() {
        return tongji_be_follow;
    }

    public int getTongji_collect() {
        return tongji_collect;
    }
}
