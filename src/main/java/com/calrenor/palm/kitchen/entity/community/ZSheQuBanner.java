/*
 * Holds two groups of values: banner_* strings with is_link, refer_key and type_id, and a second
 * set made of id, title, descriptioin, image, the int time and count fields, link, is_login and
 * hide_header. Each accessor stores or returns its field directly with no validation; unset
 * strings and refer_key read null, and unset ints read 0. No method reads one field to derive
 * another, so the two groups never update each other.
 */
package com.calrenor.palm.kitchen.entity.community;

public class ZSheQuBanner {

    /**
     * The banner_* fields are all strings, and is_link is a string rather than an int, so callers
     * compare it as text.
     */
    private String banner_id;
    private String banner_title;
    private String banner_picture;
    private String banner_link;
    private String is_link;
    /**
     * refer_key is typed Object, so it can hold any value; callers must check its type with
     * instanceof before casting it.
     */
    private Object refer_key;
    private String type_id;
    private String id;
    private String title;
    private String descriptioin;
    private String image;
    /**
     * Time values are plain 32-bit signed ints; the class does no arithmetic on them, and any
     * value, zero or negative included, is stored as given.
     */
    private int active_time;
    private int end_time;
    private int create_time;
    private int active_time_left;
    private int end_time_left;
    private int post_count;
    private String link;
    /**
     * is_login and hide_header have the same names and types as in ZAppUrl, but the two classes
     * share no code, so a change to one is not seen in the other.
     */
    private int is_login;
    private int hide_header;

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getBanner_picture() {
        return banner_picture;
    }

    public void setBanner_picture(String banner_picture) {
        this.banner_picture = banner_picture;
    }

    public String getBanner_link() {
        return banner_link;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    public String getIs_link() {
        return is_link;
    }

    public void setIs_link(String is_link) {
        this.is_link = is_link;
    }

    public Object getRefer_key() {
        return refer_key;
    }

    public void setRefer_key(Object refer_key) {
        this.refer_key = refer_key;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /**
     * The setters for the second group come before its getters; each one only assigns its field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescriptioin(String descriptioin) {
        this.descriptioin = descriptioin;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setActive_time(int active_time) {
        this.active_time = active_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setActive_time_left(int active_time_left) {
        this.active_time_left = active_time_left;
    }

    public void setEnd_time_left(int end_time_left) {
        this.end_time_left = end_time_left;
    }

    public void setPost_count(int post_count) {
        this.post_count = post_count;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public void setHide_header(int hide_header) {
        this.hide_header = hide_header;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptioin() {
        return descriptioin;
    }

    public String getImage() {
        return image;
    }

    public int getActive_time() {
        return active_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getCreate_time() {
        return create_time;
    }

    public int getActive_time_left() {
        return active_time_left;
    }

    public int getEnd_time_left() {
        return end_time_left;
    }

    public int getPost_count() {
        return post_count;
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

}
