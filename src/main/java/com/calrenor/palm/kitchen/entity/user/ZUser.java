/*
 * Holds the signed-in user's profile, token, counters and preferences as one Serializable object.
 * Most fields have both a getter and a setter, so profile edits can be applied in place; istalent,
 * pwd_exist and firsttime have getters only and keep whatever value the object was built with. The
 * int fields default to 0 and the string fields to null when absent, so callers must not treat a
 * missing value as an empty string.
 */
package com.calrenor.palm.kitchen.entity.user;

import java.io.Serializable;

/**
 * The signed-in user as the login and profile replies send it. The whole object is kept by
 * ZUserManager as JSON, so taste, like, effect and hasMsg, which the app sets itself, survive a restart.
 */
public class ZUser implements Serializable {

    private String user_id;
    private String token;
    private String nickname;
    private String headphoto;
    private String background;
    private String declaration;
    /**
     * An int flag with no setter, so it changes only when a new ZUser replaces this one; when
     * unset it reads 0.
     */
    private int istalent;
    private String gender;
    /**
     * A string rather than an int, so it can hold any text and is never range-checked here.
     */
    private String year;
    private String phone;
    private String province;
    private String user_tag;
    /**
     * Four int counters with setters, so a caller can adjust one in place:
     * setTongji_follow(getTongji_follow() + 1) turns 10 into 11. Nothing here stops them from
     * going negative.
     */
    private int tongji_post;
    private int tongji_follow;
    private int tongji_be_follow;
    private int tongji_collect;
    private int pwd_exist;
    private int firsttime;
    /**
     * Plain strings with no format enforced here, so whatever the caller writes is kept as is.
     */
    private String taste;
    private String like;
    private String effect;
    /**
     * A primitive boolean, so it reads false until setHasMsg(true) runs or a stored copy carries
     * true.
     */
    private boolean hasMsg;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getIstalent() {
        return istalent;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    public int getTongji_post() {
        return tongji_post;
    }

    public void setTongji_post(int tongji_post) {
        this.tongji_post = tongji_post;
    }

    public int getTongji_follow() {
        return tongji_follow;
    }

    public void setTongji_follow(int tongji_follow) {
        this.tongji_follow = tongji_follow;
    }

    public int getTongji_be_follow() {
        return tongji_be_follow;
    }

    public void setTongji_be_follow(int tongji_be_follow) {
        this.tongji_be_follow = tongji_be_follow;
    }

    public int getTongji_collect() {
        return tongji_collect;
    }

    public void setTongji_collect(int tongji_collect) {
        this.tongji_collect = tongji_collect;
    }

    public int getPwd_exist() {
        return pwd_exist;
    }

    public int getFirsttime() {
        return firsttime;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public boolean isHasMsg() {
        return hasMsg;
    }

    public void setHasMsg(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }
}
