/*
 * Holds one tag with its id, name and parent, plus a flag for whether it is selected. Every field
 * has a getter and a setter.
 */
package com.calrenor.palm.kitchen.entity.config;

/**
 * A user tag from assets/tags.txt. parentId -1 marks the "更多" entry the tag pages add.
 */
public class ZTag {

    private int id;
    private String name;
    private int parentId;
    /**
     * The getter is isSelect() and the setter is setIsSelect(). The field defaults to false, so no
     * tag starts out selected.
     */
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
