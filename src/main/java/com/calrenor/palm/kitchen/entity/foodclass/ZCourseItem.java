/*
 * Describes one course episode: ids, video and image links, name, subject, price text, counters,
 * share texts and detail, plus two booleans for purchase and selection state. All accessors are
 * direct field reads and writes with no validation. Int fields default to 0, booleans to false and
 * strings to null. toString prints the core course fields and both booleans but leaves out the
 * share fields, detail and islink.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

/**
 * 课程相关
 */

public class ZCourseItem {

    /**
     * course_id is an int here, while FoodRelatedCoursesBeanDate keeps its course id as a string,
     * so comparing the two needs a conversion; for example, String.valueOf(12) equals "12".
     */
    private int course_id;
    private String course_video;
    private int episode;
    private String course_name;
    private String course_subject;
    private String course_image;
    /**
     * ischarge and price are strings that the class does not interpret, so a caller must parse a
     * price such as "9.90" itself; new BigDecimal("9.90") keeps both decimals.
     */
    private String ischarge;
    private String price;
    private int video_watchcount;
    private String course_introduce;
    /**
     * is_collect and is_like are int flags that default to 0; no particular values are enforced.
     */
    private int is_collect;

    private String share_title;
    private String share_content;
    private String share_image;
    private String share_url;

    /**
     * isBuy and select start false on each new object and change only through setIsBuy and
     * setSelect.
     */
    private boolean isBuy;//是否购买
    private boolean select;//是否选中状态

    private String  detail;
    private String islink;
    private int is_like;

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getIslink() {
        return islink;
    }

    public void setIslink(String islink) {
        this.islink = islink;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * The getter is isBuy() while the setter is setIsBuy, so bean-style introspection sees two
     * different property names for the pair, buy and isBuy.
     */
    public boolean isBuy() {
        return isBuy;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCourse_video(String course_video) {
        this.course_video = course_video;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCourse_subject(String course_subject) {
        this.course_subject = course_subject;
    }

    public void setCourse_image(String course_image) {
        this.course_image = course_image;
    }

    public void setIscharge(String ischarge) {
        this.ischarge = ischarge;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setVideo_watchcount(int video_watchcount) {
        this.video_watchcount = video_watchcount;
    }

    public void setCourse_introduce(String course_introduce) {
        this.course_introduce = course_introduce;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_video() {
        return course_video;
    }

    public int getEpisode() {
        return episode;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_subject() {
        return course_subject;
    }

    public String getCourse_image() {
        return course_image;
    }

    public String getIscharge() {
        return ischarge;
    }

    public String getPrice() {
        return price;
    }

    public int getVideo_watchcount() {
        return video_watchcount;
    }

    public String getCourse_introduce() {
        return course_introduce;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Output follows field order except that isBuy and select come first; strings are quoted and
     * ints are not, e.g. course_id=12, course_name='Soup'.
     */
    @Override
    public String toString() {
        return "ZCourseItem{" +
                "isBuy=" + isBuy +
                ", select=" + select +
                ", course_id=" + course_id +
                ", course_video='" + course_video + '\'' +
                ", episode=" + episode +
                ", course_name='" + course_name + '\'' +
                ", course_subject='" + course_subject + '\'' +
                ", course_image='" + course_image + '\'' +
                ", ischarge='" + ischarge + '\'' +
                ", price='" + price + '\'' +
                ", video_watchcount=" + video_watchcount +
                ", course_introduce='" + course_introduce + '\'' +
                ", is_collect=" + is_collect +
                ", is_like=" + is_like +
                '}';
    }
}
