/*
 * Inflates scene rows without binding any ZAllScene fields; binding only sets spacing by position.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.scene.ZAllScene;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZSceneDetailsAdapter extends ZBaseRecyclerAdapter<ZAllScene,ZSceneDetailsAdapter.ZSceneDetailsViewHolder>{

    public ZSceneDetailsAdapter(List<ZAllScene> list, Context context) {
        super(list, context);
    }

    @Override
    public ZSceneDetailsViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ZSceneDetailsViewHolder(inflater.inflate(R.layout.item_scene_list,null));
    }

    @Override
    public void onBindViewHolder(ZSceneDetailsViewHolder viewHolder, int position, ZAllScene data) {
        // Example: position 4 gives 4 % 3 = 1, so it gets 20dp left and 20dp bottom padding, while
        // position 3 gives 0 and only bottom padding; both branches set all four sides, so
        // recycled views carry no stale padding.
        if (position % 3 != 0) {
            viewHolder.itemView.setPadding(ZScreenUtil.dp2px(20),0,0,ZScreenUtil.dp2px(20));
        } else {
            viewHolder.itemView.setPadding(0,0,0,ZScreenUtil.dp2px(20));
        }
    }


    public class ZSceneDetailsViewHolder extends  BaseRecyclerViewHolder{

        public ZSceneDetailsViewHolder(View itemView) {
            super(itemView);

        }
    }
}
