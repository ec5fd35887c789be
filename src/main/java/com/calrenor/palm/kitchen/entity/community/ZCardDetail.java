/*
 * Holds a record made of text, image and video strings, author fields nick and head_img, counters
 * and flags, and three nested lists of ZCardLike, ZCardSticky and ZCardMessage. Every accessor
 * just stores or returns its field with no validation or copying, so null, empty or out-of-range
 * values pass through unchanged. toString gathers the fields into a single line of text.
 */
package com.calrenor.palm.kitchen.entity.community;

import java.util.List;

public class ZCardDetail {

    private String id;
    private String content;
    private String image;
    private String video;
    private String user_id;
    private String create_time;
    /**
     * Counts here are strings, so comment_count and agree_count must be parsed by callers before
     * any arithmetic or comparison; a null means the value was never set.
     */
    private String comment_count;
    private String agree_count;
    /**
     * is_marrow, is_delete and is_approve are flags held as strings, and marrow_time and
     * delete_time are strings too, so any text can be stored in them.
     */
    private String is_marrow;
    private String marrow_time;
    private String is_delete;
    private String delete_time;
    private String is_approve;
    private String description;
    /**
     * Kept as a long next to the string create_time; it reads 0 when never set.
     */
    private long create_time_org;
    /**
     * The int flags istalent, belike, be_follow and is_collect read 0 when never set, unlike the
     * string flags, which read null.
     */
    private int istalent;
    private String nick;
    private String head_img;
    private int belike;
    /**
     * share_url is a plain string; nothing checks that it is a well-formed link.
     */
    private String share_url;
    private int be_follow; //关注
    /**
     * The list setters store the caller's reference as is, so later changes to that list, or to
     * one obtained from a getter, change this object; unset lists are null.
     */
    private List<ZCardLike> like; //点赞人员
    private List<ZCardSticky> topics; //所属话题
    /**
     * relates holds ZCardMessage items, the same type ZSheQuRecommend uses for shequ_marrow.
     */
    private List<ZCardMessage> relates;
    private int is_collect;

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getBelike() {
        return belike;
    }

    public void setBelike(int belike) {
        this.belike = belike;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(String agree_count) {
        this.agree_count = agree_count;
    }

    public String getIs_marrow() {
        return is_marrow;
    }

    public void setIs_marrow(String is_marrow) {
        this.is_marrow = is_marrow;
    }

    public String getMarrow_time() {
        return marrow_time;
    }

    public void setMarrow_time(String marrow_time) {
        this.marrow_time = marrow_time;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }

    public String getIs_approve() {
        return is_approve;
    }

    public void setIs_approve(String is_approve) {
        this.is_approve = is_approve;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the long as stored; no conversion to or from create_time happens here, so the two
     * can disagree if they are set separately.
     */
    public long getCreate_time_org() {
        return create_time_org;
    }

    public void setCreate_time_org(long create_time_org) {
        this.create_time_org = create_time_org;
    }

    public List<ZCardLike> getLike() {
        return like;
    }

    public void setLike(List<ZCardLike> like) {
        this.like = like;
    }

    public List<ZCardSticky> getTopics() {
        return topics;
    }

    public void setTopics(List<ZCardSticky> topics) {
        this.topics = topics;
    }

    public List<ZCardMessage> getRelates() {
        return relates;
    }

    public void setRelates(List<ZCardMessage> relates) {
        this.relates = relates;
    }

    public int getIstalent() {
        return istalent;
    }

    public void setIstalent(int istalent) {
        this.istalent = istalent;
    }

    public int getBe_follow() {
        return be_follow;
    }

    public void setBe_follow(int be_follow) {
        this.be_follow = be_follow;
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

    /**
     * Builds a one-line dump in which string fields are wrapped in single quotes and ints are
     * printed directly; lists print through their own toString, and null values appear as the text
     * null.
     */
    @Override
    public String toString() {
        return "ZCardDetail{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", video='" + video + '\'' +
                ", user_id='" + user_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", comment_count='" + comment_count + '\'' +
                ", agree_count='" + agree_count + '\'' +
                ", is_marrow='" + is_marrow + '\'' +
                ", marrow_time='" + marrow_time + '\'' +
                ", is_delete='" + is_delete + '\'' +
                ", delete_time='" + delete_time + '\'' +
                ", is_approve='" + is_approve + '\'' +
                ", description='" + description + '\'' +
                ", create_time_org=" + create_time_org +
                ", istalent=" + istalent +
                ", be_follow=" + be_follow +
                ", nick='" + nick + '\'' +
                ", head_img='" + head_img + '\'' +
                ", belike=" + belike +
                ", share_url='" + share_url + '\'' +
                ", like=" + like +
                ", topics=" + topics +
                ", relates=" + relates +
                '}';
    }

}
