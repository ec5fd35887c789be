/*
 * Binds one list item that shows up to eight tappable image buttons, each with a caption, filled
 * from a widget's data entries. bandHolder inflates the layout and wraps it in a TabViewHolder,
 * which looks up every child view once; populate then receives that holder, the item position and
 * the widget to show. Each data entry is routed by its id: an odd id supplies a button's image and
 * click handler, and the next even id supplies that button's caption. A tap reads the caption at
 * that moment, writes title and link into the inherited banner object, logs an event and hands the
 * banner to bannerHelper.doJump.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.content.Context;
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
 * imageLoader, statistical, banner and bannerHelper are used below but not declared here; they
 * come from ZBaseScene.
 */
public class ZTabWidget extends ZBaseScene implements ZSceneType {

    public ZTabWidget(Context context) {
        super(context);
    }

    @Override
    public ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters; populate casts this
        // holder back to TabViewHolder, so the two methods must keep creating and expecting the
        // same type.
        ZIndexSceneAdapter.SceneHolder holder = new TabViewHolder(inflater.inflate(R.layout.widget_tab, parent, false));
        return holder;
    }

    @Override
    public void populate(ZIndexSceneAdapter.SceneHolder holder, int pos, ZSceneHome.ZWidgetListBean widget) {
        // The cast assumes the holder came from bandHolder above; any other SceneHolder subtype
        // throws ClassCastException here.
        TabViewHolder tabViewHolder = (TabViewHolder) holder;

        // mLine is hidden only at position 0. Both branches set visibility so that a holder
        // populated again at another position does not keep the state from its last position.
        if (pos == 0) {
            tabViewHolder.mLine.setVisibility(View.GONE);
        } else {
            tabViewHolder.mLine.setVisibility(View.VISIBLE);
        }

        // A null list and an empty list both skip everything below, leaving button and next-layout
        // visibility as it was.
        if (widget.getWidget_data() != null && !widget.getWidget_data().isEmpty()) {

            // Declared final so the anonymous click listeners can capture it; they search this
            // list when tapped, not when bound.
            final List<ZSceneHome.ZWidgetListBean.ZWidgetDataBean> widgetDatas = widget.getWidget_data();

            // All eight buttons start hidden and the switch reveals only those whose odd id is
            // present. For entries with ids 1, 2 and 3, only mBtn1 and mBtn2 end up visible.
            tabViewHolder.mBtn1.setVisibility(View.GONE);
            tabViewHolder.mBtn2.setVisibility(View.GONE);
            tabViewHolder.mBtn3.setVisibility(View.GONE);
            tabViewHolder.mBtn4.setVisibility(View.GONE);

            tabViewHolder.mBtn5.setVisibility(View.GONE);
            tabViewHolder.mBtn6.setVisibility(View.GONE);
            tabViewHolder.mBtn7.setVisibility(View.GONE);
            tabViewHolder.mBtn8.setVisibility(View.GONE);

            // This counts entries, not buttons. Eight entries (four image/caption pairs) hide
            // mNextLayout; nine or more show it, so a list of size 9 gives VISIBLE.
            if (widgetDatas.size() <= 8) {
                tabViewHolder.mNextLayout.setVisibility(View.GONE);
            } else {
                tabViewHolder.mNextLayout.setVisibility(View.VISIBLE);
            }

            // Odd ids carry a button image and link, the following even id carries its title
            for (final ZSceneHome.ZWidgetListBean.ZWidgetDataBean data : widgetDatas) {

                // Button n uses id 2n−1 for its image and id 2n for its caption; id 9, for
                // example, fills mBtn5, and id 10 fills mTitle5. Ids outside 1–16 match no case
                // and are ignored. A repeated id overwrites the image, caption or listener set by
                // an earlier entry, because the loop runs in list order.
                switch (data.getId()) {
                    case 1:
                        tabViewHolder.mBtn1.setVisibility(View.VISIBLE);
                        // Only this slot also sets its ImageView visible explicitly; the other
                        // slots show only the enclosing button.
                        tabViewHolder.mImage1.setVisibility(View.VISIBLE);
                        // For odd ids the entry's content is used as the image address, and its
                        // link is used as the jump target.
                        imageLoader.loadNormalImage(data.getContent(), tabViewHolder.mImage1);

                        tabViewHolder.mBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The caption is looked up when tapped by scanning the whole list
                                // for id 2. If several entries match, the last one wins; if none
                                // match, the banner title is not assigned here.
                                for (ZSceneHome.ZWidgetListBean.ZWidgetDataBean jumpData : widgetDatas) {
                                    if (jumpData.getId() == 2) {
                                        banner.setBanner_title(jumpData.getContent());
                                    }
                                }

                                // Each slot logs its own fixed event name, 01 to 08, with the link
                                // as the extra value.
                                statistical.onEvent(v.getContext(), "statistical_tab_widget_01", data.getLink());
                                // banner is one inherited field shared by all eight buttons, so
                                // each tap overwrites its title and link just before doJump reads
                                // them.
                                banner.setBanner_link(data.getLink());
                                bannerHelper.doJump(v.getContext(), banner);
                            }
                        });
                        break;

                    case 2:
                        tabViewHolder.mTitle1.setVisibility(View.VISIBLE);
                        tabViewHolder.mTitle1.setText(data.getContent());
                        break;

                    case 3:
                        tabViewHolder.mBtn2.setVisibility(View.VISIBLE);
                        imageLoader.loadNormalImage(data.getContent(), tabViewHolder.mImage2);

                        tabViewHolder.mBtn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (ZSceneHome.ZWidgetListBean.ZWidgetDataBean jumpData : widgetDatas) {
                                    if (jumpData.getId() == 4) {
                                        banner.setBanner_title(jumpData.getContent());
                                    }
                                }

                                // Unlike slot 1, the link is stored before the event is logged.
                                // Either order gives doJump the same banner.
                                banner.setBanner_link(data.getLink());

                                statistical.onEvent(v.getContext(), "statistical_tab_widget_02", data.getLink());
                                bannerHelper.doJump(v.getContext(), banner);
                            }
                        });
                        break;

                    case 4:
                        tabViewHolder.mTitle2.setVisibility(View.VISIBLE);
                        tabViewHolder.mTitle2.setText(data.getContent());
                        break;

                    case 5:
                        tabViewHolder.mBtn3.setVisibility(View.VISIBLE);
                        imageLoader.loadNormalImage(data.getContent(), tabViewHolder.mImage3);

                        // Slots 3 and 4 repeat slot 2's pattern, pairing id 5 with id 6 and id 7
                        // with id 8.
                        tabViewHolder.mBtn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (ZSceneHome.ZWidgetListBean.ZWidgetDataBean jumpData : widgetDatas) {
                                    if (jumpData.getId() == 6) {
                                        banner.setBanner_title(jumpData.getContent());
                                    }
                                }

                                banner.setBanner_link(data.getLink());

                                statistical.onEvent(v.getContext(), "statistical_tab_widget_03", data.getLink());
                                bannerHelper.doJump(v.getContext(), banner);
                            }
                        });
                        break;

                    case 6:
                        tabViewHolder.mTitle3.setVisibility(View.VISIBLE);
                        tabViewHolder.mTitle3.setText(data.getContent());
                        break;

                    case 7:
                        tabViewHolder.mBtn4.setVisibility(View.VISIBLE);
                        imageLoader.loadNormalImage(data.getContent(), tabViewHolder.mImage4);

                        tabViewHolder.mBtn4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (ZSceneHome.ZWidgetListBean.ZWidgetDataBean jumpData : widgetDatas) {
                                    if (jumpData.getId() == 8) {
                                        banner.setBanner_title(jumpData.getContent());
                                    }
                                }

                                banner.setBanner_link(data.getLink());

                                statistical.onEvent(v.getContext(), "statistical_tab_widget_04", data.getLink());
                                bannerHelper.doJump(v.getContext(), banner);
                            }
                        });
                        break;

                    case 8:
                        tabViewHolder.mTitle4.setVisibility(View.VISIBLE);
                        tabViewHolder.mTitle4.setText(data.getContent());
                        break;

                    // Slots 5 to 8 repeat the same odd/even pattern for ids 9 to 16, and their
                    // buttons were hidden at the start along with slots 1 to 4.
                    case 9:
                        tabViewHolder.mBtn5.setVisibility(View.VISIBLE);
                        imageLoader.loadNormalImage(data.getContent(), tabViewHolder.mImage5);

                        tabViewHolder.mBtn5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (ZSceneHome.ZWidgetListBean.ZWidgetDataBean jumpData : widgetDatas) {
                                    if (jumpData.getId() == 10) {
                                        banner.setBanner_title(jumpData.getContent());
                                    }
                                }

                                banner.setBanner_link(data.getLink());

                                statistical.onEvent(v.getContext(), "statistical_tab_widget_05", data.getLink());
                                bannerHelper.doJump(v.getContext(), banner);
                            }
                        });
                        break;

                    case 10:
                        tabViewHolder.mTitle5.setVisibility(View.VISIBLE);
                        tabViewHolder.mTitle5.setText(data.getContent());
                        break;

                    case 11:
                        tabViewHolder.mBtn6.setVisibility(View.VISIBLE);
                        imageLoader.loadNormalImage(data.getContent(), tabViewHolder.mImage6);

                        tabViewHolder.mBtn6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (ZSceneHome.ZWidgetListBean.ZWidgetDataBean jumpData : widgetDatas) {
                                    if (jumpData.getId() == 12) {
                                        banner.setBanner_title(jumpData.getContent());
                                    }
                                }

                                banner.setBanner_link(data.getLink());

                                statistical.onEvent(v.getContext(), "statistical_tab_widget_06", data.getLink());
                                bannerHelper.doJump(v.getContext(), banner);
                            }
                        });
                        break;

                    case 12:
                        tabViewHolder.mTitle6.setVisibility(View.VISIBLE);
                        tabViewHolder.mTitle6.setText(data.getContent());
                        break;

                    case 13:
                        tabViewHolder.mBtn7.setVisibility(View.VISIBLE);
                        imageLoader.loadNormalImage(data.getContent(), tabViewHolder.mImage7);

                        tabViewHolder.mBtn7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (ZSceneHome.ZWidgetListBean.ZWidgetDataBean jumpData : widgetDatas) {
                                    if (jumpData.getId() == 14) {
                                        banner.setBanner_title(jumpData.getContent());
                                    }
                                }

                                banner.setBanner_link(data.getLink());

                                statistical.onEvent(v.getContext(), "statistical_tab_widget_07", data.getLink());
                                bannerHelper.doJump(v.getContext(), banner);
                            }
                        });
                        break;

                    case 14:
                        tabViewHolder.mTitle7.setVisibility(View.VISIBLE);
                        tabViewHolder.mTitle7.setText(data.getContent());
                        break;

                    case 15:
                        tabViewHolder.mBtn8.setVisibility(View.VISIBLE);
                        imageLoader.loadNormalImage(data.getContent(), tabViewHolder.mImage8);

                        tabViewHolder.mBtn8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This slot's caption is searched under id 16, the last id the
                                // switch handles.
                                for (ZSceneHome.ZWidgetListBean.ZWidgetDataBean jumpData : widgetDatas) {
                                    if (jumpData.getId() == 16) {
                                        banner.setBanner_title(jumpData.getContent());
                                    }
                                }

                                banner.setBanner_link(data.getLink());

                                statistical.onEvent(v.getContext(), "statistical_tab_widget_08", data.getLink());
                                bannerHelper.doJump(v.getContext(), banner);
                            }
                        });
                        break;

                    // This is the final caption case; anything after id 16 is dropped silently.
                    case 16:
                        tabViewHolder.mTitle8.setVisibility(View.VISIBLE);
                        tabViewHolder.mTitle8.setText(data.getContent());
                        break;
                }
            }
        }
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its enclosing
     * ZTabWidget. populate can read its private fields because both belong to the same outer
     * class.
     */
    public class TabViewHolder extends ZIndexSceneAdapter.SceneHolder {

        private View mLine;
        /**
         * Fields with the same number belong to the same slot: mBtnN is the tap target, mImageN
         * its picture and mTitleN its caption.
         */
        private View mBtn1, mBtn2, mBtn3, mBtn4;
        private View mBtn5, mBtn6, mBtn7, mBtn8;
        private ImageView mImage1, mImage2, mImage3, mImage4, mImage5, mImage6, mImage7, mImage8;
        private TextView mTitle1, mTitle2, mTitle3, mTitle4, mTitle5, mTitle6, mTitle7, mTitle8;
        private View mNextLayout;

        /**
         * Every child view is looked up once here, so populate only changes properties. The casts
         * require the inflated layout to use ImageView and TextView types for these ids.
         */
        public TabViewHolder(View itemView) {
            super(itemView);
            mLine = findView(R.id.id_widget_line);

            mBtn1 = findView(R.id.id_widget_tab_btn1);
            mBtn2 = findView(R.id.id_widget_tab_btn2);
            mBtn3 = findView(R.id.id_widget_tab_btn3);
            mBtn4 = findView(R.id.id_widget_tab_btn4);
            mBtn5 = findView(R.id.id_widget_tab_btn5);
            mBtn6 = findView(R.id.id_widget_tab_btn6);
            mBtn7 = findView(R.id.id_widget_tab_btn7);
            mBtn8 = findView(R.id.id_widget_tab_btn8);

            mImage1 = (ImageView) findView(R.id.id_widget_tab_img1);
            mImage2 = (ImageView) findView(R.id.id_widget_tab_img2);
            mImage3 = (ImageView) findView(R.id.id_widget_tab_img3);
            mImage4 = (ImageView) findView(R.id.id_widget_tab_img4);
            mImage5 = (ImageView) findView(R.id.id_widget_tab_img5);
            mImage6 = (ImageView) findView(R.id.id_widget_tab_img6);
            mImage7 = (ImageView) findView(R.id.id_widget_tab_img7);
            mImage8 = (ImageView) findView(R.id.id_widget_tab_img8);

            mTitle1 = (TextView) findView(R.id.id_widget_tab_title1);
            mTitle2 = (TextView) findView(R.id.id_widget_tab_title2);
            mTitle3 = (TextView) findView(R.id.id_widget_tab_title3);
            mTitle4 = (TextView) findView(R.id.id_widget_tab_title4);
            mTitle5 = (TextView) findView(R.id.id_widget_tab_title5);
            mTitle6 = (TextView) findView(R.id.id_widget_tab_title6);
            mTitle7 = (TextView) findView(R.id.id_widget_tab_title7);
            mTitle8 = (TextView) findView(R.id.id_widget_tab_title8);

            // mNextLayout is shown by populate only when the widget has more than eight data
            // entries.
            mNextLayout = findView(R.id.id_widget_tab_next);
        }
    }
}
