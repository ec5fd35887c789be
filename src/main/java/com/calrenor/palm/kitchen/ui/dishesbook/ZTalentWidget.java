/*
 * Binds a list item that shows a header title with a "more" action and up to three profile cards.
 * bandHolder inflates the layout into a TalentViewHolder, and populate fills it from the widget's
 * title and from data entries routed by id, four per card: image, name, description and follow
 * text. Card images load only after the view has been measured, through a one-shot pre-draw
 * listener, so images from one specific host can be requested with a crop sized to the view. Every
 * click goes through the inherited jump with a link; card clicks also log an event first.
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
 * imageLoader, statistical and jump are used below but not declared here; they come from
 * ZBaseScene.
 */
public class ZTalentWidget extends ZBaseScene implements ZSceneType {

    public ZTalentWidget(Context context) {
        super(context);
    }

    @Override
    public ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters; populate relies on
        // receiving a TalentViewHolder back.
        ZIndexSceneAdapter.SceneHolder holder = new TalentViewHolder(inflater.inflate(R.layout.widget_talent, parent, false));
        return holder;
    }

    @Override
    public void populate(ZIndexSceneAdapter.SceneHolder holder, int pos, final ZSceneHome.ZWidgetListBean widget) {

        // Declared final so the pre-draw and click listeners created below can capture it.
        final TalentViewHolder talentViewHolder = (TalentViewHolder) holder;

        // The divider view is hidden only for position 0, and both branches are set so a reused
        // holder does not keep its earlier state.
        if (pos == 0) {
            talentViewHolder.mLine.setVisibility(View.GONE);
        } else {
            talentViewHolder.mLine.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty treats null like empty, so either hides the "more" button and clears
        // mTitle.
        if (TextUtils.isEmpty(widget.getTitle())) {
            talentViewHolder.mMoreBtn.setVisibility(View.GONE);
            talentViewHolder.mTitle.setText("");
        } else {
            talentViewHolder.mMoreBtn.setVisibility(View.VISIBLE);
            talentViewHolder.mTitle.setText(widget.getTitle());

            // The title link and title are read from the captured widget when tapped, not when
            // bound.
            talentViewHolder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(widget.getTitle_link(), widget.getTitle());
                }
            });
        }

        // A null or empty list leaves every card view as it already was.
        if (widget.getWidget_data() != null && !widget.getWidget_data().isEmpty()) {
            for (final ZSceneHome.ZWidgetListBean.ZWidgetDataBean data : widget.getWidget_data()) {
                // Card k (1 to 3) uses id 4k−3 for its image, 4k−2 for its name, 4k−1 for its
                // description and 4k for its follow text. Id 7, for example, gives card 2's
                // description, mDesc2. Ids above 12 are ignored.
                switch (data.getId()) {
                    case 1:
                        // The placeholder stays on screen until the loader replaces it, including
                        // while the listener waits for a measured size.
                        talentViewHolder.mImage1.setImageResource(R.drawable.default_head_icon);
                        // Wait for the measured size so server images can be requested cropped to it
                        talentViewHolder.mImage1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {

                                // The listener removes itself first, so the image is requested
                                // once and not again on every later pre-draw pass.
                                talentViewHolder.mImage1.getViewTreeObserver().removeOnPreDrawListener(this);

                                String url = data.getContent();

                                // Only addresses containing this host get the suffix from
                                // ZBitmapUtil.cropImg, built from the measured width and height;
                                // all other addresses load unchanged.
                                if (data.getContent().contains("http://img.kitchen-cdn.example/")) {
                                    url = data.getContent() + ZBitmapUtil.cropImg(talentViewHolder.mImage1.getMeasuredWidth(), talentViewHolder.mImage1.getMeasuredHeight());
                                }
                                imageLoader.loadCircleImage(url, talentViewHolder.mImage1);
                                // Returning true lets the current draw go ahead with the
                                // placeholder in place.
                                return true;
                            }
                        });

                        // The whole card container is the tap target; it logs a per-card event,
                        // then jumps to the entry's link with an empty title.
                        talentViewHolder.mBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statistical.onEvent(v.getContext(), "statistical_talent_widget_01", data.getLink());
                                jump(data.getLink(), "");
                            }
                        });
                        break;

                    case 2:
                        talentViewHolder.mTitle1.setText(data.getContent());

                        break;

                    case 3:
                        talentViewHolder.mDesc1.setText(data.getContent());
                        break;

                    case 4:
                        talentViewHolder.mFollow1.setText(data.getContent());
                        break;

                    // The second card repeats the first card's steps for ids 5 to 8.
                    case 5:
                        talentViewHolder.mImage2.setImageResource(R.drawable.default_head_icon);
                        talentViewHolder.mImage2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {

                                talentViewHolder.mImage2.getViewTreeObserver().removeOnPreDrawListener(this);

                                String url = data.getContent();

                                if (data.getContent().contains("http://img.kitchen-cdn.example/")) {
                                    url = data.getContent() + ZBitmapUtil.cropImg(talentViewHolder.mImage2.getMeasuredWidth(), talentViewHolder.mImage2.getMeasuredHeight());
                                }
                                imageLoader.loadCircleImage(url, talentViewHolder.mImage2);

                                return true;
                            }
                        });

                        talentViewHolder.mBtn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statistical.onEvent(v.getContext(), "statistical_talent_widget_02", data.getLink());
                                jump(data.getLink(), "");
                            }
                        });
                        break;

                    case 6:
                        talentViewHolder.mTitle2.setText(data.getContent());
                        break;

                    case 7:
                        talentViewHolder.mDesc2.setText(data.getContent());
                        break;

                    case 8:
                        talentViewHolder.mFollow2.setText(data.getContent());
                        break;

                    // The third card repeats them for ids 9 to 12.
                    case 9:
                        talentViewHolder.mImage3.setImageResource(R.drawable.default_head_icon);
                        talentViewHolder.mImage3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {

                                talentViewHolder.mImage3.getViewTreeObserver().removeOnPreDrawListener(this);

                                String url = data.getContent();

                                if (data.getContent().contains("http://img.kitchen-cdn.example/")) {
                                    url = data.getContent() + ZBitmapUtil.cropImg(talentViewHolder.mImage3.getMeasuredWidth(), talentViewHolder.mImage3.getMeasuredHeight());
                                }
                                imageLoader.loadCircleImage(url, talentViewHolder.mImage3);

                                return true;
                            }
                        });

                        talentViewHolder.mBtn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statistical.onEvent(v.getContext(), "statistical_talent_widget_03", data.getLink());
                                jump(data.getLink(), "");
                            }
                        });
                        break;

                    case 10:
                        talentViewHolder.mTitle3.setText(data.getContent());
                        break;

                    case 11:
                        talentViewHolder.mDesc3.setText(data.getContent());
                        break;

                    // This is the last id handled; the follow text for card 3.
                    case 12:
                        talentViewHolder.mFollow3.setText(data.getContent());
                        break;
                }
            }
        }
    }

    /**
     * This is an inner class, so populate can read its private view fields directly.
     */
    public class TalentViewHolder extends ZIndexSceneAdapter.SceneHolder {

        private View mLine;

        private View mMoreBtn;
        private TextView mTitle;

        private TextView mTitle1, mTitle2, mTitle3;

        private ImageView mImage1, mImage2, mImage3;

        private TextView mDesc1, mDesc2, mDesc3;

        private TextView mFollow1, mFollow2, mFollow3;

        private View mBtn1, mBtn2, mBtn3;

        /**
         * Each child is looked up once; the casts require these ids to be TextView or ImageView in
         * the layout.
         */
        public TalentViewHolder(View itemView) {
            super(itemView);
            mLine = findView(R.id.id_widget_line);

            mMoreBtn = findView(R.id.id_widget_talent_more);
            mTitle = (TextView) findView(R.id.id_widget_talent_title);

            mTitle1 = (TextView) findView(R.id.id_widget_talent_title1);
            mTitle2 = (TextView) findView(R.id.id_widget_talent_title2);
            mTitle3 = (TextView) findView(R.id.id_widget_talent_title3);

            mImage1 = (ImageView) findView(R.id.id_widget_talent_img1);
            mImage2 = (ImageView) findView(R.id.id_widget_talent_img2);
            mImage3 = (ImageView) findView(R.id.id_widget_talent_img3);

            mDesc1 = (TextView) findView(R.id.id_widget_talent_desc1);
            mDesc2 = (TextView) findView(R.id.id_widget_talent_desc2);
            mDesc3 = (TextView) findView(R.id.id_widget_talent_desc3);

            mFollow1 = (TextView) findView(R.id.id_widget_talent_follow1);
            mFollow2 = (TextView) findView(R.id.id_widget_talent_follow2);
            mFollow3 = (TextView) findView(R.id.id_widget_talent_follow3);

            // These containers serve as the per-card click targets that populate wires up.
            mBtn1 = findView(R.id.id_talent_layout1);
            mBtn2 = findView(R.id.id_talent_layout2);
            mBtn3 = findView(R.id.id_talent_layout3);
        }
    }

}
