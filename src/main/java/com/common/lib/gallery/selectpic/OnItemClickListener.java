package com.common.lib.gallery.selectpic;

import android.view.View;

/**
 * Item Click listener for the RecyclerView
 */
public interface OnItemClickListener {

    /**
     * Called when an item is clicked.
     *
     * @param view     View clicked upon
     * @param position index clicked upon
     */
    void OnItemClickListener(View view, int position);

}
