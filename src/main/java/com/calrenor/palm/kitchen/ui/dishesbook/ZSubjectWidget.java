/*
 * Binds the home-page subject block, which has two subject slots. bandHolder inflates the layout
 * into a SubjectViewHolder. populate sets the divider, header title and more button, and hides the
 * whole item when the record has no data entries. It then sends each entry, by its id, to the
 * image, title or description of the first or second subject. Title and description clicks forward
 * to their slot's image click, so one handler per slot reports the event and jumps. Finally the
 * entry count decides whether the second slot shows.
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

import java.util.List;

/**
 * 专题控件
 */

public class ZSubjectWidget extends ZBaseScene implements ZSceneType {

    public ZSubjectWidget(Context context) {
        // The context goes straight to ZBaseScene, which provides loadImage, statistical and jump.
        super(context);
    }

    @Override
    public ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false so the adapter attaches the view itself, while parent still
        // supplies layout params.
        return new SubjectViewHolder(inflater.inflate(R.layout.widget_subject, parent, false));
    }

    @Override
    public void populate(ZIndexSceneAdapter.SceneHolder holder, int position, final ZSceneHome.ZWidgetListBean widget) {
        // The cast assumes the holder came from this class's bandHolder. Any other holder type
        // throws ClassCastException.
        final SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
        // 判断是否显示分割线
        if (position == 0) {
            subjectViewHolder.mLine.setVisibility(View.GONE);
        } else {
            subjectViewHolder.mLine.setVisibility(View.VISIBLE);
        }
        // A null or empty title hides the more button and leaves mTitle's text unchanged.
        if (TextUtils.isEmpty(widget.getTitle())) {
            subjectViewHolder.mMoreBtn.setVisibility(View.GONE);
        } else {
            subjectViewHolder.mMoreBtn.setVisibility(View.VISIBLE);
            subjectViewHolder.mTitle.setText(widget.getTitle());
            subjectViewHolder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This passes the record's title_link with its title, like the post widget's
                    // more button.
                    jump(widget.getTitle_link(), widget.getTitle());
                }
            });
        }
        // Null or empty data hides the item and returns before any subject is bound.
        if (widget.getWidget_data() == null || widget.getWidget_data().isEmpty()) {
            subjectViewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        // The item is shown again because a holder reused after an empty record would still be
        // GONE.
        subjectViewHolder.itemView.setVisibility(View.VISIBLE);
        List<ZSceneHome.ZWidgetListBean.ZWidgetDataBean> widget_data = widget.getWidget_data();
        for (final ZSceneHome.ZWidgetListBean.ZWidgetDataBean data : widget_data) {
            // Ids 1, 2 and 3 fill the first subject's image, title and description, and ids 4, 5
            // and 6 fill the second's. Other ids are ignored, and a repeated id overwrites the
            // earlier entry.
            switch (data.getId()) {
                case 1:
                    // The image click reports statistical_subject_widget_01 with the entry's link,
                    // then jumps to that link with an empty title.
                    loadImage(data.getContent(), subjectViewHolder.mImage1);
                    subjectViewHolder.mImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_subject_widget_01", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    // performClick runs mImage1's listener, so a tap on the title gives the same
                    // event and jump as a tap on the image. These forwarding listeners are set
                    // only when an id 1 entry is present.
                    subjectViewHolder.mTitle1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subjectViewHolder.mImage1.performClick();
                        }
                    });
                    subjectViewHolder.mDesc1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subjectViewHolder.mImage1.performClick();
                        }
                    });
                    break;
                case 2:
                    // Title and description entries set text only. Their click behaviour comes
                    // from the image entry of the same slot.
                    subjectViewHolder.mTitle1.setText(data.getContent());
                    break;
                case 3:
                    subjectViewHolder.mDesc1.setText(data.getContent());
                    break;
                case 4:
                    // The second slot mirrors the first: the image click reports event 02, and the
                    // title and description forward to mImage2.
                    loadImage(data.getContent(), subjectViewHolder.mImage2);
                    subjectViewHolder.mImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statistical.onEvent(v.getContext(), "statistical_subject_widget_02", data.getLink());
                            jump(data.getLink(), "");
                        }
                    });
                    subjectViewHolder.mTitle2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subjectViewHolder.mImage2.performClick();
                        }
                    });
                    subjectViewHolder.mDesc2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subjectViewHolder.mImage2.performClick();
                        }
                    });
                    break;
                case 5:
                    subjectViewHolder.mTitle2.setText(data.getContent());
                    break;
                case 6:
                    subjectViewHolder.mDesc2.setText(data.getContent());
                    break;
            }
        }
        if (widget_data.isEmpty()) {
            subjectViewHolder.itemView.setVisibility(View.GONE);
        }
        // Exactly three entries is taken to mean only the first subject is present, so the second
        // subject's image, title and description are hidden. The check counts entries, not their
        // ids, and any other count shows those views again.
        if (widget_data.size() == 3) {
            subjectViewHolder.mImage2.setVisibility(View.GONE);
            subjectViewHolder.mTitle2.setVisibility(View.GONE);
            subjectViewHolder.mDesc2.setVisibility(View.GONE);
        } else {
            subjectViewHolder.mImage2.setVisibility(View.VISIBLE);
            subjectViewHolder.mTitle2.setVisibility(View.VISIBLE);
            subjectViewHolder.mDesc2.setVisibility(View.VISIBLE);
        }
    }

    public class SubjectViewHolder extends ZIndexSceneAdapter.SceneHolder {

        /**
         * The divider is hidden for the item at position 0 and shown for every later item.
         */
        private View mLine = findView(R.id.id_widget_line);
        private View mMoreBtn = findView(R.id.id_widget_subject_more);
        private TextView mTitle = (TextView) findView(R.id.id_widget_subject_title);
        private TextView mTitle1 = (TextView) findView(R.id.id_widget_subject_title1);
        private TextView mTitle2 = (TextView) findView(R.id.id_widget_subject_title2);

        private ImageView mImage1 = (ImageView) findView(R.id.id_widget_subject_img1);
        private ImageView mImage2 = (ImageView) findView(R.id.id_widget_subject_img2);

        private TextView mDesc1 = (TextView) findView(R.id.id_widget_subject_desc1);
        private TextView mDesc2 = (TextView) findView(R.id.id_widget_subject_desc2);

        /**
         * As in the post holder, the field-initializer lookups run after super(itemView), so the
         * item view is already in place when findView is called.
         */
        public SubjectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
