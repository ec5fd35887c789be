/*
 * Models a node that can nest, since data holds child ZSimpleText nodes of the same class, so a
 * tree of any depth fits one type. id, text, name, data and select have setters so a caller can
 * build or relabel nodes, while image, type, top and second have getters only. Every class here
 * implements Serializable, so a whole tree, children and top materials included, can be serialized
 * at once.
 */
package com.calrenor.palm.kitchen.entity.search;

import com.calrenor.palm.kitchen.entity.material.ZMaterialSearch;

import java.io.Serializable;
import java.util.List;

/**
 * A tag, word or category, possibly with children in data. As the SearchKeyword reply it also carries
 * top (matching materials) and second (the matching course count). select is the app's own list state.
 */
public class ZSimpleText implements Serializable {

    private String id;
    private String text;
    private String name;
    private String image;
    /**
     * An int, so a missing type reads as 0.
     */
    private int type;
    /**
     * Null for a leaf, so recursion over children must stop there.
     */
    private List<ZSimpleText> data;
    private Top top;
    private Second second;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public List<ZSimpleText> getData() {
        return data;
    }

    public void setData(List<ZSimpleText> data) {
        this.data = data;
    }

    public Top getTop() {
        return top;
    }

    public Second getSecond() {
        return second;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class Top implements Serializable {

        private String count;
        private List<ZMaterialSearch> data;

        public String getCount() {
            return count;
        }

        public List<ZMaterialSearch> getData() {
            return data;
        }
    }

    public static class Second implements Serializable {

        private String total;

        public String getTotal() {
            return total;
        }
    }
}
