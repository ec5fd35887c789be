/*
 * Flattens three records into one object: a recipe (id, title, image, two video links), a course
 * (id, series, name, cover) and a person's profile (ids, nick, name, images, a talent flag). All
 * setters come first and all getters after, each a direct field access with no checks. Apart from
 * istalent, every field is a string that stays null until set.
 */
package com.calrenor.palm.kitchen.entity.foodclass;

/**
 * 私房课-食材相关
 */

public class FoodRelatedCoursesBeanDate {

    private String dishes_id;//菜谱id
    private String dishes_title;//菜谱名称
    private String dishes_image;//菜谱pic
    private String material_video;//材料视频
    private String process_video;//制作过程
    private String text;
    private String course_id;//课程id
    private String series_id;//课程哪一期
    private String course_name;//课程名称
    private String course_image;//课程封面
    /**
     * Three identifier fields, id, user_id and course_id, sit side by side; each is set separately
     * and none is derived from another.
     */
    private String id;//达人id
    /**
     * image and head_img are two separate fields that carry the same note; setting one leaves the
     * other unchanged.
     */
    private String image;//达人头像
    private String user_id;
    private String nick;//达人昵称
    private String head_img;//达人头像
    /**
     * An int rather than a boolean, and 0 when never set; the class gives no meaning to particular
     * values, so callers decide which numbers count as a talent.
     */
    private int istalent;//是否是达人
    private String name;//达人姓名
    private String background_image;//达人信息背景

    public void setDishes_id(String dishes_id) {
        this.dishes_id = dishes_id;
    }

    public void setDishes_title(String dishes_title) {
        this.dishes_title = dishes_title;
    }

    public void setDishes_image(String dishes_image) {
        this.dishes_image = dishes_image;
    }

    public void setMaterial_video(String material_video) {
        this.material_video = material_video;
    }

    public void setProcess_video(String process_video) {
        this.process_video = process_video;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    /**
     * series_id is kept apart from course_id, and the class does not check that the course belongs
     * to that series.
     */
    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCourse_image(String course_image) {
        this.course_image = course_image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    /**
     * Accepts any int, negative values included; no range check is made.
     */
    public void setIstalent(int istalent) {
        this.istalent = istalent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public String getDishes_id() {
        return dishes_id;
    }

    public String getDishes_title() {
        return dishes_title;
    }

    public String getDishes_image() {
        return dishes_image;
    }

    public String getMaterial_video() {
        return material_video;
    }

    public String getProcess_video() {
        return process_video;
    }

    public String getText() {
        return text;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_image() {
        return course_image;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_img() {
        return head_img;
    }

    /**
     * Returns 0 for an object whose setIstalent was never called.
     */
    public int getIstalent() {
        return istalent;
    }

    public String getName() {
        return name;
    }

    public String getBackground_image() {
        return background_image;
    }
}
