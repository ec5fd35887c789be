/*
 * Binds a fixed layout of five images, two text lines and four play buttons from a widget's data
 * list. Each item's id picks the slot that item fills. populate first sets the header: the
 * divider, the title with its more button, and the description. It then walks the data list once.
 * Image items load a sized image and log a statistics event before jumping to their link, and most
 * of them also wire a paired play button that parses a video id from the same link. Ids 5, 7, 9
 * and 11 only switch play buttons on or off.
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
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;

public class ZDishes01Widget extends ZBaseScene implements ZSceneType {
    public ZDishes01Widget(Context context) {
        super(context);
    }

    @Override
    public ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater from, ViewGroup parent) {
        // The layout is inflated without attaching it to the parent, which leaves attachment to
        // the RecyclerView.
        return new Dishes01ViewHolder(from.inflate(R.layout.widget_dishes01, parent, false));
    }

    @Override
    public void populate(ZIndexSceneAdapter.SceneHolder sceneHolder, final int positon,
                         final ZSceneHome.ZWidgetListBean widget) {
        final Dishes01ViewHolder dishes01ViewHolder = (Dishes01ViewHolder) sceneHolder;
        // The divider line is hidden only at adapter position 0 and shown at every other position.
        if (positon == 0) {
            dishes01ViewHolder.mLine.setVisibility(View.GONE);
        } else {
            dishes01ViewHolder.mLine.setVisibility(View.VISIBLE);
        }

        // An empty or null title hides the more button. Otherwise the title is shown, and the
        // button jumps to the title link with the title passed along.
        if (TextUtils.isEmpty(widget.getTitle())) {
            dishes01ViewHolder.mMoreBtn.setVisibility(View.GONE);
        } else {
            dishes01ViewHolder.mMoreBtn.setVisibility(View.VISIBLE);
            dishes01ViewHolder.mTitle.setText(widget.getTitle());
            dishes01ViewHolder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(widget.getTitle_link(), widget.getTitle());
                }
            });
        }

        //描述
        if (TextUtils.isEmpty(widget.getDesc())) {
            dishes01ViewHolder.mDesc.setVisibility(View.GONE);
        } else {
            dishes01ViewHolder.mDesc.setVisibility(View.VISIBLE);
            dishes01ViewHolder.mDesc.setText(widget.getDesc());
        }

        // The header is already set by this point, so a widget with no items still shows its title
        // and description.
        if (widget.getWidget_data() == null || widget.getWidget_data().isEmpty()) {
            return;
        }


        // Each item's id picks one slot, and ids outside 1 to 11 are ignored. If two items share
        // an id, the later item's content and listeners replace the earlier one's. Ids 1, 4, 6, 8
        // and 10 fill images 1 to 5. Ids 2 and 3 fill the two text lines. Ids 5, 7, 9 and 11 show
        // play buttons 1 to 4 when their content is non-empty.
        for (final ZSceneHome.ZWidgetListBean.ZWidgetDataBean data : widget.getWidget_data()) {
            switch (data.getId()) {
                case 1:
                    // Image 1 has no play button. A click logs the event
                    // statistical_dish01_widget_01 with the link, then jumps with an empty title;
                    // jump does nothing when the link is empty, but the event is still logged.
                    loadImage(data.getContent(), dishes01ViewHolder.mImage1);
                    dishes01ViewHolder.mImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_dish01_widget_01", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    break;
                case 2:
                    dishes01ViewHolder.mTitle1.setText(data.getContent());
                    break;
                case 3:
                    dishes01ViewHolder.mTitle2.setText(data.getContent());
                    break;
                case 4:
                    // loadImage defers the request until image 2 is measured, and it skips the
                    // request when the tag already shows the same URL and size.
                    loadImage(data.getContent(), dishes01ViewHolder.mImage2);
                    dishes01ViewHolder.mImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_dish01_widget_02", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    dishes01ViewHolder.mPlay1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(data.getLink())) {
                                return;
                            }
                            String[] links = data.getLink().split("#");

                            if (data.getLink().contains("app://dish")) {
                                ZJumpUtil.jumpPlayVideo(context, links[1], ZConstant.VideoType.Dish, "");
                            } else if (data.getLink().contains("app://material")) {
                                ZJumpUtil.jumpPlayVideo(context, links[1], ZConstant.VideoType.FoodMaterial, "");
                            }

                        }
                    });
                    break;
                case 5:
                    // Item 5's content only decides whether play button 1 is visible: empty hides
                    // it and anything else shows it. The text itself is never displayed.
                    if (TextUtils.isEmpty(data.getContent())) {
                        dishes01ViewHolder.mPlay1.setVisibility(View.GONE);
                    } else {
                        dishes01ViewHolder.mPlay1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    // Image 3 loads through loadImage, logs statistical_dish01_widget_03 on click,
                    // and pairs with play button 2.
                    loadImage(data.getContent(), dishes01ViewHolder.mImage3);
                    dishes01ViewHolder.mImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_dish01_widget_03", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    dishes01ViewHolder.mPlay2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(data.getLink())) {
                                return;
                            }
                            String[] links = data.getLink().split("#");

                            if (data.getLink().contains("app://dish")) {
                                ZJumpUtil.jumpPlayVideo(context, links[1], ZConstant.VideoType.Dish, "");
                            } else if (data.getLink().contains("app://material")) {
                                ZJumpUtil.jumpPlayVideo(context, links[1], ZConstant.VideoType.FoodMaterial, "");
                            }
                        }
                    });
                    break;
                case 7:
                    if (TextUtils.isEmpty(data.getContent())) {
                        dishes01ViewHolder.mPlay2.setVisibility(View.GONE);
                    } else {
                        dishes01ViewHolder.mPlay2.setVisibility(View.VISIBLE);
                    }
                    break;
                case 8:
                    // Unlike loadImage, image 4 is cleared at once and reloaded on every bind with
                    // no tag check. The same URL at the same size is therefore requested again
                    // whenever the row is rebound.
                    dishes01ViewHolder.mImage4.setImageBitmap(null);
                    dishes01ViewHolder.mImage4.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            dishes01ViewHolder.mImage4.getViewTreeObserver().removeOnPreDrawListener(this);
                            imageLoader.loadNormalImage(data.getContent() + ZBitmapUtil.cropImg(dishes01ViewHolder.mImage4.getMeasuredWidth(), dishes01ViewHolder.mImage4.getMeasuredHeight()), dishes01ViewHolder.mImage4);
                            // Returning false skips drawing the current frame, unlike loadImage,
                            // which returns true and lets the frame draw.
                            return false;
                        }
                    });
                    dishes01ViewHolder.mImage4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_dish01_widget_04", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    // Play button 3 pairs with image 4 and parses that item's link on '#' the same
                    // way the other play buttons do.
                    dishes01ViewHolder.mPlay3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(data.getLink())) {
                                return;
                            }
                            String[] links = data.getLink().split("#");
                            if (data.getLink().contains("app://dish")) {
                                ZJumpUtil.jumpPlayVideo(context, links[1], ZConstant.VideoType.Dish, "");
                            } else if (data.getLink().contains("app://material")) {
                                ZJumpUtil.jumpPlayVideo(context, links[1], ZConstant.VideoType.FoodMaterial, "");
                            }
                        }
                    });

                    break;
                case 9:
                    if (TextUtils.isEmpty(data.getContent())) {
                        dishes01ViewHolder.mPlay3.setVisibility(View.GONE);
                    } else {
                        dishes01ViewHolder.mPlay3.setVisibility(View.VISIBLE);
                    }
                    break;
                case 10:
                    // Image 5 loads the same way as image 4: it is cleared, then requested at its
                    // measured size on the next pre-draw, with no tag check.
                    dishes01ViewHolder.mImage5.setImageBitmap(null);
                    dishes01ViewHolder.mImage5.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            dishes01ViewHolder.mImage5.getViewTreeObserver().removeOnPreDrawListener(this);
                            imageLoader.loadNormalImage(data.getContent() + ZBitmapUtil.cropImg(dishes01ViewHolder.mImage5.getMeasuredWidth(), dishes01ViewHolder.mImage5.getMeasuredHeight()), dishes01ViewHolder.mImage5);
                            return false;
                        }
                    });
                    dishes01ViewHolder.mImage5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_dish01_widget_05", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });

                    // Play button 4 pairs with image 5 and passes links[1] to
                    // ZJumpUtil.jumpPlayVideo with the Dish or FoodMaterial type, depending on
                    // which marker the link contains.
                    dishes01ViewHolder.mPlay4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(data.getLink())) {
                                return;
                            }
                            String[] links = data.getLink().split("#");
                            if (data.getLink().contains("app://dish")) {
                                ZJumpUtil.jumpPlayVideo(context, links[1], ZConstant.VideoType.Dish, "");
                            } else if (data.getLink().contains("app://material")) {
                                ZJumpUtil.jumpPlayVideo(context, links[1], ZConstant.VideoType.FoodMaterial, "");
                            }
                        }
                    });

                    break;
                case 11:
                    // Item 11 only toggles play button 4. Empty content hides the button, and any
                    // other value shows it.
                    if (TextUtils.isEmpty(data.getContent())) {
                        dishes01ViewHolder.mPlay4.setVisibility(View.GONE);
                    } else {
                        dishes01ViewHolder.mPlay4.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }


    /**
     * Holds every view that populate writes to. Play buttons 1 to 4 take their click targets from
     * the items with ids 4, 6, 8 and 10, and their visibility from ids 5, 7, 9 and 11.
     */
    public class Dishes01ViewHolder extends ZIndexSceneAdapter.SceneHolder {
        private View mLine;
        private View mMoreBtn;
        private TextView mTitle;

        private ImageView mImage1;
        private ImageView mImage2;
        private ImageView mImage3;
        private ImageView mImage4;
        private ImageView mImage5;

        private TextView mDesc;
        private TextView mTitle1;
        private TextView mTitle2;

        private ImageView mPlay1;
        private ImageView mPlay2;
        private ImageView mPlay3;
        private ImageView mPlay4;

        public Dishes01ViewHolder(View inflate) {
            super(inflate);
            // mLine and mMoreBtn stay as plain Views because only their visibility and click
            // listener are ever set.
            mLine = findView(R.id.id_widget_line);
            mMoreBtn = findView(R.id.id_widget_dishes01_more);
            mTitle = (TextView) findView(R.id.id_widget_dishes01_title);

            mImage1 = (ImageView) findView(R.id.id_widget_dishes01_img1);
            mImage2 = (ImageView) findView(R.id.id_widget_dishes01_img2);
            mImage3 = (ImageView) findView(R.id.id_widget_dishes01_img3);
            mImage4 = (ImageView) findView(R.id.id_widget_dishes01_img4);
            mImage5 = (ImageView) findView(R.id.id_widget_dishes01_img5);

            mDesc = (TextView) findView(R.id.id_widget_dishes01_desc);
            mTitle1 = (TextView) findView(R.id.id_widget_dishes01_title1);
            mTitle2 = (TextView) findView(R.id.id_widget_dishes01_title2);

            mPlay1 = (ImageView) findView(R.id.id_widget_dishes01_play1);
            mPlay2 = (ImageView) findView(R.id.id_widget_dishes01_play2);
            mPlay3 = (ImageView) findView(R.id.id_widget_dishes01_play3);
            mPlay4 = (ImageView) findView(R.id.id_widget_dishes01_play4);
        }
    }
}
