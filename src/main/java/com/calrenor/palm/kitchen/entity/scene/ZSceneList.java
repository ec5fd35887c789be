/*
 * Represents one dish inside a scene as a mutable bean: an image, two video links, the dish id,
 * name and description, a share URL, a like count, a list of ZSimpleText tags and a list of
 * commodities. The commodity list uses CommoditysEntity from this same package, not the nested
 * type in ZMaterial. toString lists every field for logging.
 */
package com.calrenor.palm.kitchen.entity.scene;

import com.calrenor.palm.kitchen.entity.search.ZSimpleText;

import java.util.List;

public class ZSceneList {

    private String image;
    private String material_video;
    private String process_video;
    private int dishes_id;
    private String dishes_name;
    private String dishes_desc;
    private String share_url;
    /**
     * like is an int, so a dish with no value set reports 0 likes, which cannot be told apart from
     * a real count of zero.
     */
    private int like;
    private List<ZSimpleText> tags_info;
    /**
     * Lists are stored and handed back by reference, so a caller that adds to the list from
     * getComoditys changes this dish's state directly.
     */
    private List<CommoditysEntity> comoditys;

    public void setComoditys(List<CommoditysEntity> comoditys) {
        this.comoditys = comoditys;
    }

    public List<CommoditysEntity> getComoditys() {
        return comoditys;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMaterial_video(String material_video) {
        this.material_video = material_video;
    }

    public void setProcess_video(String process_video) {
        this.process_video = process_video;
    }

    public void setDishes_id(int dishes_id) {
        this.dishes_id = dishes_id;
    }

    public void setDishes_name(String dishes_name) {
        this.dishes_name = dishes_name;
    }

    public void setDishes_desc(String dishes_desc) {
        this.dishes_desc = dishes_desc;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setTags_info(List<ZSimpleText> tags_info) {
        this.tags_info = tags_info;
    }

    public String getImage() {
        return image;
    }

    public String getMaterial_video() {
        return material_video;
    }

    public String getProcess_video() {
        return process_video;
    }

    public int getDishes_id() {
        return dishes_id;
    }

    public String getDishes_name() {
        return dishes_name;
    }

    public String getDishes_desc() {
        return dishes_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getLike() {
        return like;
    }

    public List<ZSimpleText> getTags_info() {
        return tags_info;
    }

    @Override
    public String toString() {
        // Strings are quoted and ints are not, so a missing name prints as dishes_name='null'
        // while a missing id prints as dishes_id=0; both lists print through their elements'
        // toString.
        return "ZSceneList{" +
                "image='" + image + '\'' +
                ", material_video='" + material_video + '\'' +
                ", process_video='" + process_video + '\'' +
                ", dishes_id=" + dishes_id +
                ", dishes_name='" + dishes_name + '\'' +
                ", dishes_desc='" + dishes_desc + '\'' +
                ", share_url='" + share_url + '\'' +
                ", like=" + like +
                ", tags_info=" + tags_info +
                ", comoditys=" + comoditys +
                '}';
    }

}
