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

/**
 * Horizontal strip of cards. Each tap on the right arrow moves the list forward one position.
 */
public class ZCardWidget extends ZBaseScene implements ZSceneType {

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
        // With no data, the recycler keeps whatever layout manager and adapter it had before.
        if (widget.getWidget_data() == null || widget.getWidget_data().isEmpty()) {
            return;
        }
        LinearLayoutManager   linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardViewHolder.mRecycler.setLayoutManager(linearLayoutManager);
        ZCardAapter zCardAapter = new ZCardAapter(widget.getWidget_data(),context);
        cardViewHolder.mRecycler.setAdapter(zCardAapter);
        // index is static, so every card widget shares one position. Each populate resets it to
        // the bound position.
        index = positon;
        cardViewHolder.rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps once index passes the item count. With 5 items and index 6, index becomes
                // 0 and the list scrolls to position 1.
                if (index>((CardViewHolder) sceneHolder).mRecycler.getAdapter().getItemCount()){
                    index = 0 ;
                }
                ((CardViewHolder) sceneHolder).mRecycler.scrollToPosition(index+=1);
            }
        });

    }

    private static int index; //当前的位置

    public class CardViewHolder extends ZIndexSceneAdapter.SceneHolder  {
        private RecyclerView mRecycler;
        private ImageView rightArrow;
        public CardViewHolder(View inflate) {
            super(inflate);
            mRecycler = (RecyclerView) findView(R.id.id_recycler_view);
            rightArrow = (ImageView) findView(R.id.widget_new_card_right_arrow);
        }
    }
}
