/*
 * Holds one post, together with the likes, comments and topic tags shown with it. Most fields have
 * both a getter and a setter. Because the class is Serializable and declares no serialVersionUID,
 * adding or removing a field changes the default UID, and instances serialized before the change
 * will no longer deserialize.
 */
package com.calrenor.palm.kitchen.entity.community;

import java.io.Serializable;
import java.util.List;

/**
 * A community post. activity and activityId mark a post made for a web activity; wai_day and wai_time
 * group posts under a day header. The app sets those four itself.
 */
public class ZCardMessage implements Serializable {

    private String id;
    private String user_id;
    private String nick;
    private String head_img;
    private int is_talent;
    private String content;
    private String image;
    private String video;
    private String create_time;
    /**
     * Both counts are held as text, so any arithmetic on them has to parse them first, for example
     * to show the count going from "3" to "4" after a like.
     */
    private String agree_count;
    private String comment_count;
    /**
     * An int that has a setter; it is 0 until something sets it.
     */
    private int belike;
    /**
     * These three lists hold ZCardLike, ZCardComment and ZCardSticky, which are all Serializable.
     * Serializing a post therefore works only while every element type stays Serializable.
     */
    private List<ZCardLike> like;
    /**
     * This list has a getter and no setter, unlike like and topics.
     */
    private List<ZCardComment> comment;
    private List<ZCardSticky> topics;
    /**
     * Read-only here; it is null unless something outside these methods fills it.
     */
    private String share_url;
    /**
     * A boolean that defaults to false, so every post counts as a regular post until
     * setActivity(true) is called.
     */
    private boolean activity;
    private String activityId;
    /**
     * An int here, whereas ZDishListItem keeps its field of the same name as a long.
     */
    private int wai_day;
    private String wai_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getIs_talent() {
        return is_talent;
    }

    public void setIs_talent(int is_talent) {
        this.is_talent = is_talent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(String agree_count) {
        this.agree_count = agree_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public int getBelike() {
        return belike;
    }

    public void setBelike(int belike) {
        this.belike = belike;
    }

    public List<ZCardLike> getLike() {
        return like;
    }

    public void setLike(List<ZCardLike> like) {
        this.like = like;
    }

    public List<ZCardComment> getComment() {
        return comment;
    }

    public List<ZCardSticky> getTopics() {
        return topics;
    }

    public void setTopics(List<ZCardSticky> topics) {
        this.topics = topics;
    }

    public String getShare_url() {
        return share_url;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getWai_day() {
        return wai_day;
    }

    public void setWai_day(int wai_day) {
        this.wai_day = wai_day;
    }

    public String getWai_time() {
        return wai_time;
    }

    public void setWai_time(String wai_time) {
        this.wai_time = wai_time;
    }
}
