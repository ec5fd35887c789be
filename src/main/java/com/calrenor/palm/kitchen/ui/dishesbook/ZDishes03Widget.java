/*
 * Fills a home-feed scene that has three item slots from a widget bean. bandHolder inflates
 * widget_dishes03 and wraps it in Dishes03ViewHolder, which looks up the child views once.
 * populate then sets the header and walks the widget's data list, routing each entry by its
 * numeric id to a single view. Ids 1–6 feed the first slot, 7–12 the second and 13–18 the third,
 * each block in the same order: click target with image, play icon, title, description, play
 * count, like count. Entries with any other id are ignored, and views that no entry reaches keep
 * whatever an earlier bind left in them.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIndexSceneAdapter;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;

public class ZDishes03Widget extends ZBaseScene implements ZSceneType {

    public ZDishes03Widget(Context context) {
        super(context);
    }

    @Override
    public ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        // Passing viewGroup with attachToRoot false gives the layout's root its layout params from
        // the parent without adding the view to it now.
        return new Dishes03ViewHolder(inflater.inflate(R.layout.widget_dishes03, viewGroup, false));
    }

    @Override
    public void populate(ZIndexSceneAdapter.SceneHolder holder, int index, final ZSceneHome.ZWidgetListBean widget) {
        // The cast assumes the holder was built by this scene's bandHolder; a holder of another
        // SceneHolder subclass throws ClassCastException here.
        Dishes03ViewHolder viewHolder = (Dishes03ViewHolder) holder;
        // Only the scene at position 0 hides its divider. Both branches set visibility because
        // holders are reused, and a reused holder may still carry the other state.
        if (index == 0) {
            viewHolder.mLine.setVisibility(View.GONE);
        } else {
            viewHolder.mLine.setVisibility(View.VISIBLE);
        }
        // A null or empty title clears mTitle and hides the more button. Only a non-empty title
        // sets mTitle's text and wires the button to jump to title_link.
        if (TextUtils.isEmpty(widget.getTitle())) {
            viewHolder.mTitle.setText("");
            viewHolder.mMoreBtn.setVisibility(View.GONE);
        } else {
            viewHolder.mTitle.setText(widget.getTitle());
            viewHolder.mMoreBtn.setVisibility(View.VISIBLE);
            // Each bind installs a fresh listener on the reused button, replacing the one set by
            // the previous bind, so a click always jumps with the current widget's title_link.
            viewHolder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(widget.getTitle_link(), widget.getTitle());
                }
            });
        }
        // A null or empty data list returns once the header is set. The slot views are left
        // untouched and may still show content from an earlier bind of this holder.
        if (widget.getWidget_data() == null || widget.getWidget_data().isEmpty()) {
            return;
        }
        // Entries are applied in list order, so if two entries share an id the later one wins. For
        // example, two id-3 entries "A" then "B" leave mTitle1 showing "B".
        for (final ZSceneHome.ZWidgetListBean.ZWidgetDataBean data : widget.getWidget_data()) {
            switch (data.getId()) {
                case 1:
                    // The click target is the whole mBtn1 layout, not just the image. A click logs
                    // "statistical_dish03_widget_01" with the entry's link, then jumps to that
                    // link with an empty title.
                    loadImage(data.getContent(), viewHolder.mImage1);
                    viewHolder.mBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            statistical.onEvent(v.getContext(), "statistical_dish03_widget_01", data.getLink());
                            jump(data.getLink(),"");
                        }
                    });
                    break;
                case 2:
                    // 2 为视频id,且用#分割的 没有不为空的值代表有视频
                    if (TextUtils.isEmpty(data.getContent())) {
                        viewHolder.mPlay1.setVisibility(View.GONE);
                    } else {
                        viewHolder.mPlay1.setVisibility(View.VISIBLE);
                    }
                    viewHolder.mPlay1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            data.getContent().split("#");
                        }
                    });
                    break;
                case 3:
                    // Ids 3 to 6 put content straight into a text view, with no formatting, so the
                    // server sends counts already written as display text.
                    viewHolder.mTitle1.setText(data.getContent());
                    break;
                case 4:
                    viewHolder.mDesc1.setText(data.getContent());
                    break;
                case 5:
                    viewHolder.mPlayNum1.setText(data.getContent());
                    break;
                case 6:
                    viewHolder.mLikeNum1.setText(data.getContent());
                    break;
                case 7:
                    // Works like id 1, but for the second slot; clicks on mBtn2 log under the
                    // "_02" event key.
                    loadImage(data.getContent(), viewHolder.mImage2);
                    viewHolder.mBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            statistical.onEvent(v.getContext(), "statistical_dish03_widget_02", data.getLink());
                            jump(data.getLink(),"");
                        }
                    });
                    break;
                case 8:
                    // 8 为视频id,且用#分割的 没有不为空的值代表有视频
                    if (TextUtils.isEmpty(data.getContent())) {
                        viewHolder.mPlay2.setVisibility(View.GONE);
                    } else {
                        viewHolder.mPlay2.setVisibility(View.VISIBLE);
                    }
                    viewHolder.mPlay2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            data.getContent().split("#");
                        }
                    });
                    break;
                case 9:
                    viewHolder.mTitle2.setText(data.getContent());
                    break;
                case 10:
                    viewHolder.mDesc2.setText(data.getContent());
                    break;
                case 11:
                    viewHolder.mPlayNum2.setText(data.getContent());
                    break;
                case 12:
                    viewHolder.mLikeNum2.setText(data.getContent());
                    break;
                case 13:
                    // Works like id 1, but for the third slot; clicks on mBtn3 log under the "_03"
                    // event key.
                    loadImage(data.getContent(), viewHolder.mImage3);
                    viewHolder.mBtn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            statistical.onEvent(v.getContext(), "statistical_dish03_widget_03", data.getLink());
                            jump(data.getLink(),"");
                        }
                    });
                    break;
                case 14:
                    // 14 为视频id,且用#分割的 没有不为空的值代表有视频
                    if (TextUtils.isEmpty(data.getContent())) {
                        viewHolder.mPlay3.setVisibility(View.GONE);
                    } else {
                        viewHolder.mPlay3.setVisibility(View.VISIBLE);
                    }
                    viewHolder.mPlay3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            data.getContent().split("#");
                        }
                    });
                    break;
                case 15:
                    viewHolder.mTitle3.setText(data.getContent());
                    break;
                case 16:
                    viewHolder.mDesc3.setText(data.getContent());
                    break;
                case 17:
                    viewHolder.mPlayNum3.setText(data.getContent());
                    break;
                case 18:
                    viewHolder.mLikeNum3.setText(data.getContent());
                    break;
            }
        }
    }

    /**
     * Field initializers run after super(itemView) returns, so each findView lookup happens once
     * per holder, at construction. A cast fails there if a layout id names a view of another type.
     */
    public class Dishes03ViewHolder extends ZIndexSceneAdapter.SceneHolder {
        private View mLine = findView(R.id.id_widget_line);

        private View mMoreBtn = findView(R.id.id_widget_dishes03_more);
        private TextView mTitle = (TextView) findView(R.id.id_widget_dishes03_title);

        private ImageView mImage1 = (ImageView) findView(R.id.id_widget_dishes03_img1);
        private ImageView mImage2 = (ImageView) findView(R.id.id_widget_dishes03_img2);
        private ImageView mImage3 = (ImageView) findView(R.id.id_widget_dishes03_img3);

        private TextView mTitle1 = (TextView) findView(R.id.id_widget_dishes03_title1);
        private TextView mTitle2 = (TextView) findView(R.id.id_widget_dishes03_title2);
        private TextView mTitle3 = (TextView) findView(R.id.id_widget_dishes03_title3);

        private TextView mDesc1 = (TextView) findView(R.id.id_widget_dishes03_desc1);
        private TextView mDesc2 = (TextView) findView(R.id.id_widget_dishes03_desc2);
        private TextView mDesc3 = (TextView) findView(R.id.id_widget_dishes03_desc3);

        private TextView mPlayNum1 = (TextView) findView(R.id.id_widget_dishes03_play_num01);
        private TextView mPlayNum2 = (TextView) findView(R.id.id_widget_dishes03_play_num02);
        private TextView mPlayNum3 = (TextView) findView(R.id.id_widget_dishes03_play_num03);

        private TextView mLikeNum1 = (TextView) findView(R.id.id_widget_dishes03_like_num01);
        private TextView mLikeNum2 = (TextView) findView(R.id.id_widget_dishes03_like_num02);
        private TextView mLikeNum3 = (TextView) findView(R.id.id_widget_dishes03_like_num03);

        /**
         * These layouts, not the images, carry the slot click listeners set in populate; the mPlay
         * views are separate icons with their own listeners.
         */
        private View mBtn1 = findView(R.id.id_dishes03_layout1);
        private View mBtn2 = findView(R.id.id_dishes03_layout2);
        private View mBtn3 = findView(R.id.id_dishes03_layout3);
        private ImageView mPlay1 = (ImageView) findView(R.id.id_widget_dishes03_play1);
        private ImageView mPlay2 = (ImageView) findView(R.id.id_widget_dishes03_play2);
        private ImageView mPlay3 = (ImageView) findView(R.id.id_widget_dishes03_play3);

        public Dishes03ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
