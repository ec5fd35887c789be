/*
 * Shows each scene as a card with its background image, title, dish count and a "new" badge in a
 * RecyclerView. Tapping a card first logs a statistics event labelled with the scene title, then
 * opens the scene details screen for that scene's id.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.scene.ZAllScene;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;

import java.util.List;

public class ZAllSceneAdapter extends ZBaseRecyclerAdapter<ZAllScene, ZAllSceneAdapter.ZAllSceneViewHolder> {

    public ZAllSceneAdapter(List<ZAllScene> list, Context context) {
        super(list, context);
    }

    @Override
    public ZAllSceneViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ZAllSceneViewHolder(inflater.inflate(R.layout.item_scene_all, null));
    }

    @Override
    public void onBindViewHolder(ZAllSceneViewHolder holder, int position, final ZAllScene data) {
        // Image loading goes through the base adapter's loadImage helper into the poster view.
        loadImage(data.getScene_background(), holder.mPost);
        holder.mName.setText(data.getScene_title());
        // The count is followed by a fixed suffix, so a scene with 12 dishes shows as "12道菜".
        holder.mDishNum.setText(data.getDish_count() + "道菜");
        // Only an is_new value of exactly 1 shows the badge; 0 or any other value hides it with
        // GONE, so it takes no space in the card.
        holder.mIsNew.setVisibility(data.getIs_new() == 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, replacing the one from the item this recycled view
        // last showed, so a tap always opens the scene now on screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before navigating, with the scene title as its label.
                ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(),"statistical_scene", data.getScene_title());
                // Concatenating with a string turns the numeric scene id into the String the jump
                // helper takes.
                ZJumpUtil.jumpSceneDetailsActivity(getContext(), "" + data.getScene_id());
            }
        });
    }

    public class ZAllSceneViewHolder extends BaseRecyclerViewHolder {

        private ImageView mPost;
        private TextView mName;
        private TextView mDishNum;
        private ImageView mIsNew;
        private RelativeLayout mRelativeLayout;

        public ZAllSceneViewHolder(View view) {
            super(view);
            mPost = (ImageView) findView(R.id.id_scene_post);
            mName = (TextView) findView(R.id.id_scene_name);
            mDishNum = (TextView) findView(R.id.id_scene_dishes_num);
            mIsNew = (ImageView) findView(R.id.id_scene_is_new);
            mRelativeLayout = (RelativeLayout) findView(R.id.id_scene_relayout);
        }
    }
}
