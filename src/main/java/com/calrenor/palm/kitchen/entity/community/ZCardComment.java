/*
 * Holds the data of one comment, with a getter and a setter for almost every field. A reply
 * carries the comment it answers inside parents, which is a list of this same class, so the data
 * can nest to any depth.
 */
package com.calrenor.palm.kitchen.entity.community;

import java.io.Serializable;
import java.util.List;

/**
 * A comment. A reply has a parent_id other than "" or "0", and parents holds the comment it answers.
 */
public class ZCardComment implements Serializable {

    private String id;
    private String user_id;
    private String nick;
    private String head_img;
    private int is_talent;
    private String content;
    private String create_time;
    private String parent_id;
    /**
     * Each element is a ZCardComment, which is Serializable, so serializing a comment also writes
     * every nested parent in the list.
     */
    private List<ZCardComment> parents;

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

    /**
     * Has a getter and no setter, so this class never changes it; it stays at the int default of 0
     * until something outside these methods writes it.
     */
    public int getIs_talent() {
        return is_talent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public List<ZCardComment> getParents() {
        return parents;
    }

    public void setParents(List<ZCardComment> parents) {
        this.parents = parents;
    }
}
