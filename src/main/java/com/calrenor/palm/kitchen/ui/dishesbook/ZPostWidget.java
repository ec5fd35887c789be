/*
 * Binds the home-page post block, which has three post slots. bandHolder inflates the layout into
 * a PostViewHolder that looks up every child view once. populate then fills that holder from one
 * widget record. It sets the divider, header title, more button and description, then walks the
 * record's data entries and sends each one, by its id, to a slot's image, avatar or caption. Image
 * and avatar clicks report a numbered statistical event and pass the entry's link to jump. Avatars
 * wait for a pre-draw callback so their measured size can shape the image address.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIndexSceneAdapter;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

/**
 * 首页-帖子控件
 */

public class ZPostWidget extends ZBaseScene implements ZSceneType {

    public ZPostWidget(Context context) {
        // The context goes unchanged to ZBaseScene, which supplies loadImage, imageLoader,
        // statistical and jump to the methods below.
        super(context);
    }

    @Override
    public ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the layout params resolve against the list
        // while leaving the attaching to the adapter.
        return new PostViewHolder(inflater.inflate(R.layout.widget_post, parent, false));
    }

    @Override
    public void populate(ZIndexSceneAdapter.SceneHolder holder, int position, final ZSceneHome.ZWidgetListBean widget) {
        // The cast holds only for holders made by this class's bandHolder; a holder of any other
        // type throws ClassCastException here.
        final PostViewHolder postViewHolder = (PostViewHolder) holder;
        // 判断是否显示分割线
        if (position == 0) {
            postViewHolder.mLine.setVisibility(View.GONE);
        } else {
            postViewHolder.mLine.setVisibility(View.VISIBLE);
        }
        // A null or empty title hides the more button, and mTitle is written only when a title
        // exists.
        if (TextUtils.isEmpty(widget.getTitle())) {
            postViewHolder.mMoreBtn.setVisibility(View.GONE);
        } else {
            postViewHolder.mMoreBtn.setVisibility(View.VISIBLE);
            postViewHolder.mTitle.setText(widget.getTitle());
            // The listener captures this widget, so the click passes this record's title_link and
            // title to jump.
            postViewHolder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(widget.getTitle_link(), widget.getTitle());
                }
            });
        }
        // The description follows the same null-or-empty rule and is hidden when it has no text.
        if (TextUtils.isEmpty(widget.getDesc())) {
            postViewHolder.mDesc.setVisibility(View.GONE);
        } else {
            postViewHolder.mDesc.setVisibility(View.VISIBLE);
            postViewHolder.mDesc.setText(widget.getDesc());
        }
        // With no data entries, binding stops after the header part and the slot views are left
        // untouched.
        if (widget.getWidget_data() == null || widget.getWidget_data().isEmpty()) {
            return;
        }
        // Ids map to slots in threes: 1, 4 and 7 are the images of posts 1 to 3, 2, 5 and 8 their
        // avatars, and 3, 6 and 9 their captions. Any other id is ignored, and a later entry with
        // a repeated id overwrites the earlier one. For example, an entry with id 5 goes to
        // mHeader2.
        for (final ZSceneHome.ZWidgetListBean.ZWidgetDataBean data : widget.getWidget_data()) {
            switch (data.getId()) {
                case 1:
                    // The entry's content is used as the image address. A click reports
                    // statistical_post_widget_01 with the entry's link, then jumps to that link
                    // with an empty title.
                    loadImage(data.getContent(), postViewHolder.mImage1);
                    postViewHolder.mImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_post_widget_01", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    break;
                case 2:
                    // The default head icon shows until the pre-draw callback below loads the real
                    // avatar.
                    postViewHolder.mHeader1.setImageResource(R.drawable.default_head_icon);
                    // Loading is put off to the pre-draw callback because the view's measured
                    // width and height, which the crop suffix needs, are only known once layout
                    // has run.
                    postViewHolder.mHeader1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first so it fires once per bind.
                            // Returning true lets the current frame go ahead.
                            postViewHolder.mHeader1.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Content that contains the fixed image-host prefix gets
                            // ZBitmapUtil.cropImg(width, height) appended, and any other address
                            // is used as is. For example, a 120 by 120 avatar on that host gets
                            // cropImg(120, 120) added to its address.
                            String url = data.getContent().contains("http://img.kitchen.example/") ? data.getContent() + ZBitmapUtil.cropImg(postViewHolder.mHeader1.getMeasuredWidth(), postViewHolder.mHeader1.getMeasuredHeight()) : data.getContent();
                            imageLoader.loadCircleImage(url, postViewHolder.mHeader1);
                            return true;
                        }
                    });
                    postViewHolder.mHeader1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_post_widget_02", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    break;
                case 3:
                    // Caption entries only set text and attach no click handler.
                    postViewHolder.mTitle1.setText(data.getContent());
                    break;
                case 4:
                    loadImage(data.getContent(), postViewHolder.mImage2);
                    postViewHolder.mImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_post_widget_03", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    break;
                case 5:
                    // Avatar slot 2 repeats the id 2 handling: placeholder, one-shot pre-draw load
                    // sized to mHeader2, and a click that reports event 04.
                    postViewHolder.mHeader2.setImageResource(R.drawable.default_head_icon);
                    postViewHolder.mHeader2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            postViewHolder.mHeader2.getViewTreeObserver().removeOnPreDrawListener(this);
                            String url = data.getContent().contains("http://img.kitchen.example/") ? data.getContent() + ZBitmapUtil.cropImg(postViewHolder.mHeader2.getMeasuredWidth(), postViewHolder.mHeader2.getMeasuredHeight()) : data.getContent();
                            imageLoader.loadCircleImage(url, postViewHolder.mHeader2);
                            return true;
                        }
                    });
                    postViewHolder.mHeader2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_post_widget_04", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    break;
                case 6:
                    postViewHolder.mTitle2.setText(data.getContent());
                    break;
                case 7:
                    loadImage(data.getContent(), postViewHolder.mImage3);
                    postViewHolder.mImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_post_widget_05", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    break;
                case 8:
                    // Avatar slot 3 works the same way, measuring mHeader3 and reporting event 06.
                    postViewHolder.mHeader3.setImageResource(R.drawable.default_head_icon);
                    postViewHolder.mHeader3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            postViewHolder.mHeader3.getViewTreeObserver().removeOnPreDrawListener(this);
                            String url = data.getContent().contains("http://img.kitchen.example/") ? data.getContent() + ZBitmapUtil.cropImg(postViewHolder.mHeader3.getMeasuredWidth(), postViewHolder.mHeader3.getMeasuredHeight()) : data.getContent();
                            imageLoader.loadCircleImage(url, postViewHolder.mHeader3);
                            return true;
                        }
                    });
                    postViewHolder.mHeader3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_post_widget_06", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    break;
                case 9:
                    postViewHolder.mTitle3.setText(data.getContent());
                    break;
            }
        }
    }

    /**
     * The views are found in field initializers, which Java runs right after super(itemView)
     * returns, so the item view is already handed to the base holder before any lookup.
     */
    public class PostViewHolder extends ZIndexSceneAdapter.SceneHolder {

        private View mLine = findView(R.id.id_widget_line);
        private View mMoreBtn = findView(R.id.id_widget_post_more);
        private TextView mTitle = (TextView) findView(R.id.id_widget_post_title);
        private TextView mDesc = (TextView) findView(R.id.id_widget_post_desc);

        /**
         * Images, avatars and captions are numbered 1 to 3 to match the post slots that populate
         * picks by id.
         */
        private ImageView mImage1 = (ImageView) findView(R.id.id_widget_post_img1);
        private ImageView mImage2 = (ImageView) findView(R.id.id_widget_post_img2);
        private ImageView mImage3 = (ImageView) findView(R.id.id_widget_post_img3);

        private ImageView mHeader1 = (ImageView) findView(R.id.id_widget_post_header1);
        private ImageView mHeader2 = (ImageView) findView(R.id.id_widget_post_header2);
        private ImageView mHeader3 = (ImageView) findView(R.id.id_widget_post_header3);

        private TextView mTitle1 = (TextView) findView(R.id.id_widget_post_title1);
        private TextView mTitle2 = (TextView) findView(R.id.id_widget_post_title2);
        private TextView mTitle3 = (TextView) findView(R.id.id_widget_post_title3);

        public PostViewHolder(View itemView) {
            super(itemView);
        }
    }
}
