package com.common.lib.gallery.selectpic;

/**
 * Callback for a click on the item at a given position.
 */
public interface onclickListener {

    /**
     * @param position 位置索引
     */
    void onclick(int position);


}
