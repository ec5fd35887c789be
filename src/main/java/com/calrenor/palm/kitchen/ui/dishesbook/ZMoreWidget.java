/*
 * Renders a scene widget made of a title row with a "more" button, for the scene list adapter
 * through the ZBaseScene contract. bandHolder inflates widget_more into a MoreViewHolder, and
 * populate binds a widget to that holder. Clicking "more" passes the widget's title link and title
 * to the inherited jump method.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIndexSceneAdapter;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;

/**
 * 带标题和更多按钮的场景控件
 */
public class ZMoreWidget extends ZBaseScene implements ZSceneType {
    public ZMoreWidget(Context context) {
        super(context);
    }

    @Override
    public ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MoreViewHolder(inflater.inflate(R.layout.widget_more, parent, false));
    }

    @Override
    public void populate(ZIndexSceneAdapter.SceneHolder holder, int position, final ZSceneHome.ZWidgetListBean widget) {
        MoreViewHolder mMoreViewHolder = (MoreViewHolder) holder;
        // The divider line is hidden at list position 0 and shown at every other position, so a
        // recycled holder never keeps its previous state.
        if(position==0){
            mMoreViewHolder.mLine.setVisibility(View.GONE);
        }else{
            mMoreViewHolder.mLine.setVisibility(View.VISIBLE);
        }

        mMoreViewHolder.mTitle.setText(widget.getTitle());
        //更多按钮
        mMoreViewHolder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(widget.getTitle_link(), widget.getTitle());
            }
        });
    }

    public class MoreViewHolder extends ZIndexSceneAdapter.SceneHolder {

        private TextView mTitle;
        private View mMoreBtn;
        private View mLine;

        public MoreViewHolder(View itemView) {
            super(itemView);
            mLine=findView(R.id.id_widget_line);
            mMoreBtn = findView(R.id.id_widget_more_more);
            mTitle = findView(R.id.id_widget_more_title);
        }
    }
}
