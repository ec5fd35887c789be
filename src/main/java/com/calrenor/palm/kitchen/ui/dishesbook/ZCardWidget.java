/*
 * Binds a scene widget whose data items appear in a horizontal RecyclerView, together with a
 * right-arrow button that steps through them. bandHolder inflates the layout into a
 * CardViewHolder. populate attaches a fresh ZCardAapter over the widget data and wires the arrow.
 * Each click advances the holder's own index and scrolls to that item.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZCardAapter;
import com.calrenor.palm.kitchen.adapter.ZIndexSceneAdapter;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;

public class ZCardWidget extends ZBaseScene implements ZSceneType {

    /**
     * This field holds the holder from the most recent populate call, and each call replaces it.
     */
    CardViewHolder cardViewHolder;
    View view;

    public ZCardWidget(Context context) {
        super(context);
    }

    @Override
    public ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater from, ViewGroup parent) {
        return new CardViewHolder(from.inflate(R.layout.widget_new_card, parent, false));
    }

    @Override
    public void populate(final ZIndexSceneAdapter.SceneHolder sceneHolder,final int positon,ZSceneHome.ZWidgetListBean widget) {
        cardViewHolder = (CardViewHolder) sceneHolder;
        // With no data, the recycler is emptied and the arrow does nothing.
        if (widget.getWidget_data() == null || widget.getWidget_data().isEmpty()) {
            cardViewHolder.mRecycler.setAdapter(null);
            cardViewHolder.rightArrow.setOnClickListener(null);
            return;
        }
        // A new horizontal layout manager and a new adapter are attached on every populate, so a
        // recycled holder only ever shows the current widget's items.
        LinearLayoutManager   linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardViewHolder.mRecycler.setLayoutManager(linearLayoutManager);
        ZCardAapter zCardAapter = new ZCardAapter(widget.getWidget_data(),context);
        cardViewHolder.mRecycler.setAdapter(zCardAapter);
        // Each holder keeps its own position. Each populate resets it to the first card.
        cardViewHolder.index = 0;
        cardViewHolder.rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward one card and wraps to the first card after the last one.
                CardViewHolder holder = (CardViewHolder) sceneHolder;
                holder.index += 1;
                if (holder.index >= holder.mRecycler.getAdapter().getItemCount()){
                    holder.index = 0 ;
                }
                // scrollToPosition jumps straight to the item, without a smooth scroll animation.
                holder.mRecycler.scrollToPosition(holder.index);
            }
        });

    }

    /**
     * Each holder keeps its recycler, its arrow and its own index, so several card widgets in one
     * list step through their items independently.
     */
    public class CardViewHolder extends ZIndexSceneAdapter.SceneHolder  {
        private RecyclerView mRecycler;
        private ImageView rightArrow;
        private int index; //当前的位置
        public CardViewHolder(View inflate) {
            super(inflate);
            mRecycler = (RecyclerView) findView(R.id.id_recycler_view);
            rightArrow = (ImageView) findView(R.id.widget_new_card_right_arrow);
        }
    }
}
