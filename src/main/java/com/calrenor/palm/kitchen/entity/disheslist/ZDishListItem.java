/*
 * Holds one dish from a list reply, with getters only. It carries several fields that overlap:
 * title, dishes_title and dishes_name are three separate names, and tags_info and tag_info are two
 * separate tag lists. It also holds the fields used to group favourites by day.
 */
package com.calrenor.palm.kitchen.entity.disheslist;

import com.calrenor.palm.kitchen.entity.search.ZSimpleText;

import java.util.List;

/**
 * A dish in a list reply.
 */
public class ZDishListItem {

    private String dishes_id;
    private String title;
    /**
     * A separate field from title and dishes_name. Reading one does not fall back to the others.
     */
    private String dishes_title;
    private String description;
    private String image;
    /**
     * These are held as text, so compare them as strings.
     */
    private String hard_level;
    private String cooking_time;
    private String taste;
    private String material_desc;
    private String play;
    private String favorite;
    /**
     * tags_info and tag_info are two different fields of the same type. Each getter returns only
     * its own list.
     */
    private List<ZSimpleText> tags_info;
    private String dishes_name;
    private List<ZSimpleText> tag_info;
    /**
     * Text, separate from wai_day. Nothing here derives one from the other.
     */
    private String collection_date;
    // 收藏日的天数，同一天的收藏共用一个头部
    private long wai_day;
    // 收藏日的头部文字
    private String wai_time;

    public String getDishes_id() {
        return dishes_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDishes_title() {
        return dishes_title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getHard_level() {
        return hard_level;
    }

    public String getCooking_time() {
        return cooking_time;
    }

    public String getTaste() {
        return taste;
    }

    public String getMaterial_desc() {
        return material_desc;
    }

    public String getPlay() {
        return play;
    }

    public String getFavorite() {
        return favorite;
    }

    public List<ZSimpleText> getTags_info() {
        return tags_info;
    }

    public String getDishes_name() {
        return dishes_name;
    }

    public List<ZSimpleText> getTag_info() {
        return tag_info;
    }

    public String getCollection_date() {
        return collection_date;
    }

    public long getWai_day() {
        return wai_day;
    }

    public String getWai_time() {
        return wai_time;
    }
}
