/*
 * Describes one tag by an int type, name, image, link, its own id, a parent id and a flag kept as
 * text, and through data can hold a list of further ZTagSimpleBean, so instances nest into a tree
 * of any depth. Nothing here checks that a child's parent_id matches the tags_id of the node
 * holding it.
 */
package com.calrenor.palm.kitchen.entity.index;

import java.util.List;

public class ZTagSimpleBean {

    /**
     * An int, so an unset type reads as 0 rather than null.
     */
    private int type;
    private String tag_name;
    private String tag_image;
    private String link;
    private String tags_id;
    private String parent_id;
    /**
     * Held as a String; the class attaches no meaning to its values.
     */
    private String tag_isselfdefine;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_image() {
        return tag_image;
    }

    public void setTag_image(String tag_image) {
        this.tag_image = tag_image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTags_id() {
        return tags_id;
    }

    public void setTags_id(String tags_id) {
        this.tags_id = tags_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getTag_isselfdefine() {
        return tag_isselfdefine;
    }

    public void setTag_isselfdefine(String tag_isselfdefine) {
        this.tag_isselfdefine = tag_isselfdefine;
    }

    /**
     * Child tags of this node; null for a node whose setData was never called. Nothing prevents a
     * node from listing itself or an ancestor, which would form a cycle for any recursive walk.
     */
    private List<ZTagSimpleBean> data;

    public List<ZTagSimpleBean> getData() {
        return data;
    }

    public void setData(List<ZTagSimpleBean> data) {
        this.data = data;
    }
}
