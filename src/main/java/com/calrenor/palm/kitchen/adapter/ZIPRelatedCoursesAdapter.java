/*
 * Feeds a RecyclerView of related entries on a course or recipe detail page. Each entry's
 * media_type picks one of five row kinds, and a click on a row opens the matching screen.
 * getItemViewType maps a position to an ITEM_TYPE ordinal and, for the five known kinds, stores
 * the entry in the position-keyed map mp. onCreateViewHolder inflates a layout for that ordinal,
 * and onBindViewHolder then reads the entry back from mp. Binding therefore relies on
 * getItemViewType having run for the same position first, which RecyclerView does before it
 * creates or binds a row.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseRelate;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;
import com.calrenor.palm.kitchen.ui.material.ZMaterialActivity;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe:  IP课程详情页面的相关课程adapter
 */
public class ZIPRelatedCoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only as the tag of the log lines below.
     */
    private static final String TAG = ZIPRelatedCoursesAdapter.class.getSimpleName();
    private String titles[];
    private Context context;
    /**
     * Only ever written to the log in getItemCount; the row count comes from the list size
     * instead.
     */
    private int mlenght;
    private LayoutInflater mLayoutInflater;
    /**
     * Entries keyed by adapter position, written by getItemViewType and read by onBindViewHolder
     * and the click listeners. A key is overwritten whenever the same position is typed again, so
     * the map holds the entry last typed at each position; positions that got ITEM6 are never
     * stored.
     */
    private Map<Integer, ZCourseRelate.DataBean> mp;

    private List<ZCourseRelate.DataBean> mRelatedCourseDatas;
    /**
     * Stays -1 with the first constructor, so only the last two constructors can choose the
     * page-specific layouts, which need the value 0.
     */
    private int mPageType = -1; //0 菜谱 1 ip


    /**
     * Ordinals 0 to 5 are the view-type ints. ITEM1 to ITEM5 match media_type "1" to "5" in
     * getItemViewType, and ITEM6 is the blank fallback row. Both sides compare by ordinal(), so
     * reordering the constants changes the ints but keeps them in step.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
        ITEM3,
        ITEM4,
        ITEM5,
        ITEM6, //END
    }

    /**
     * Skips creating the inflater when context is null; in that case the inflate call in
     * onCreateViewHolder throws, and its catch rethrows that as IllegalStateException.
     */
    public ZIPRelatedCoursesAdapter(Context context, int lenght, List<ZCourseRelate.DataBean> relatedCourseDatas) {
        this.context = context;
        this.mlenght = lenght;
        if (context != null) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }
        this.mRelatedCourseDatas = relatedCourseDatas;
        mp = new HashMap<>();
    }

    /**
     * Same fields as the first constructor plus the page type, with no null check on context
     * before creating the inflater.
     */
    public ZIPRelatedCoursesAdapter(Context context, int lenght, List<ZCourseRelate.DataBean> relatedCourseDatas, int pageType) {
        this.context = context;
        this.mlenght = lenght;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mRelatedCourseDatas = relatedCourseDatas;
        mp = new HashMap<>();
        this.mPageType = pageType;
    }

    /**
     * Leaves mlenght at 0, which only changes what getItemCount logs.
     */
    public ZIPRelatedCoursesAdapter(Context context, List<ZCourseRelate.DataBean> relatedCourseDatas, int pageType) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mRelatedCourseDatas = relatedCourseDatas;
        mp = new HashMap<>();
        this.mPageType = pageType;
    }


    /**
     * When mPageType is 0, each type picks the page-specific layout. ITEM6 uses the same layout on
     * every page. Any inflation failure is printed and rethrown with the view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Example: with mPageType 0 and viewType 2 (ITEM3), related_courses_food_class is
            // inflated; with any other page type it is food_related_courses_item3. Passing false
            // leaves attaching the view to RecyclerView.
            if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
                return new Item1ViewHolder(mLayoutInflater
                        .inflate(mPageType == 0 ? R.layout.related_courses_dishes : R.layout.food_related_courses_item1, parent, false));
            } else if (viewType == ITEM_TYPE.ITEM2.ordinal()) {
                return new Item2ViewHolder(mLayoutInflater
                        .inflate(mPageType == 0 ? R.layout.related_courses_food_material : R.layout.food_related_courses_item2, parent, false));
            } else if (viewType == ITEM_TYPE.ITEM3.ordinal()) {
                return new Item3ViewHolder(mLayoutInflater
                        .inflate(mPageType == 0 ? R.layout.related_courses_food_class : R.layout.food_related_courses_item3, parent, false));
            } else if (viewType == ITEM_TYPE.ITEM4.ordinal()) {
                return new Item4ViewHolder(mLayoutInflater
                        .inflate(mPageType == 0 ? R.layout.related_courses_post : R.layout.food_related_courses_item4, parent, false));
            } else if (viewType == ITEM_TYPE.ITEM5.ordinal()) {
                return new Item5ViewHolder(mLayoutInflater
                        .inflate(mPageType == 0 ? R.layout.related_courses_goods : R.layout.food_related_courses_item5, parent, false));
            } else {
                // Ordinal 5 and any other int the earlier checks did not match reach this branch.
                return new Item6ViewHolder(mLayoutInflater
                        .inflate(R.layout.food_related_courses_item6, parent, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Could not create view holder for view type " + viewType, e);
        }
    }


    /**
     * Recipe row: besides the clickable container, title and cover, it holds a separate play
     * button that binding wires to video playback instead of the detail page.
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout recipe_details;

        TextView mTextView;
        ImageView id_widget_class_play1;
        ImageView iv_item_pic;


        public Item1ViewHolder(View v) {
            super(v);
            recipe_details = (LinearLayout) v.findViewById(R.id.recipe_details1);
            mTextView = (TextView) v.findViewById(R.id.tv_item1_text);
            id_widget_class_play1 = (ImageView) v.findViewById(R.id.id_widget_class_play1);
            iv_item_pic = (ImageView) v.findViewById(R.id.iv_item1_pic);
        }
    }

    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout recipe_details;
        TextView mTextView;
        ImageView iv_item_pic;

        public Item2ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.tv_item2_text);
            recipe_details = (LinearLayout) v.findViewById(R.id.recipe_details2);
            iv_item_pic = (ImageView) v.findViewById(R.id.iv_item2_pic);
        }
    }

    public static class Item3ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout recipe_details;
        TextView mTextView;
        ImageView iv_item_pic;

        public Item3ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.tv_item3_text);
            recipe_details = (LinearLayout) v.findViewById(R.id.recipe_details3);
            iv_item_pic = (ImageView) v.findViewById(R.id.iv_item3_pic);
        }
    }

    public static class Item4ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout recipe_details;
        TextView mTextView;
        ImageView iv_item_pic;

        public Item4ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.tv_item4_text);
            recipe_details = (LinearLayout) v.findViewById(R.id.recipe_details4);
            iv_item_pic = (ImageView) v.findViewById(R.id.iv_item4_pic);
        }
    }

    public static class Item5ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout recipe_details;
        TextView mTextView;
        ImageView iv_item_pic;


        public Item5ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.tv_item5_text);
            recipe_details = (LinearLayout) v.findViewById(R.id.recipe_details5);
            iv_item_pic = (ImageView) v.findViewById(R.id.iv_item5_pic);
        }
    }

    /**
     * The blank row looks up no views, and onBindViewHolder has no branch for it, so nothing is
     * bound.
     */
    public static class Item6ViewHolder extends RecyclerView.ViewHolder {

        public Item6ViewHolder(View v) {
            super(v);
        }
    }


    /**
     * Branches on the holder class rather than the view type, and each branch reads the entry
     * stored in mp under this position. The listeners capture position and look the entry up in mp
     * again at click time, so a click uses whatever mp holds for that position then.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Item1ViewHolder) {
            //菜谱
            ((Item1ViewHolder) holder).mTextView.setText(mp.get(position).getRelation().getDishes_title());
            ZReq.loadImage(context, mp.get(position).getRelation().getDishes_image(), ((Item1ViewHolder) holder).iv_item_pic);

            ((Item1ViewHolder) holder).recipe_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //相关课程    类型(media_type)：1菜谱 2精选素材 3IP课程 4卡片
                    ZJumpUtil.jumpDishesDetail(context, mp.get(position).getRelation().getDishes_id(),
                            mp.get(position).getRelation().getDishes_title());
                }
            });

            ((Item1ViewHolder) holder).id_widget_class_play1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the play request from recipe fields: the dish id turned into a
                    // String, its title and cover, the Dish video type, and empty strings for the
                    // description and dishes type.
                    ZVideoBean bean = new ZVideoBean();
                    bean.setmVideoId(mp.get(position).getRelation().getDishes_id() + "");
                    bean.setmVideoTitle(mp.get(position).getRelation().getDishes_title());
                    bean.setmVideoDesc("");
                    bean.setmVideoCoverUrl(mp.get(position).getRelation().getDishes_image());
                    bean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                    bean.setmVideoDishesType("");
                    ZJumpUtil.jumpPlayVideo(context, bean);
                }
            });


        } else if (holder instanceof Item2ViewHolder) {
            //精选素材
            ((Item2ViewHolder) holder).mTextView.setText(mp.get(position).getRelation().getText());
            ZReq.loadImage(context, mp.get(position).getRelation().getImage(), ((Item2ViewHolder) holder).iv_item_pic);

            ((Item2ViewHolder) holder).recipe_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the material screen keyed by the relation id, with its text passed as
                    // the title.
                    Intent intent = new Intent(context, ZMaterialActivity.class);
                    intent.putExtra("intent_material_id", mp.get(position).getRelation().getId());
                    intent.putExtra("intent_material_title", mp.get(position).getRelation().getText());

                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof Item3ViewHolder) {
            //ip课程
            ((Item3ViewHolder) holder).mTextView.setText(mp.get(position).getRelation().getCourse_name());
            ZReq.loadImage(context, mp.get(position).getRelation().getCourse_image(), ((Item3ViewHolder) holder).iv_item_pic);

            ((Item3ViewHolder) holder).recipe_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The series id is turned into a String by concatenation, so the receiving
                    // screen must read that extra as a String, while the media type is passed as
                    // the entry's own value.
                    Intent intent = new Intent(context, ZIPDetailActivity.class);

                    intent.putExtra("param_ip_serials_id", mp.get(position).getRelation().getSeries_id() + "");        // 合集的id
                    intent.putExtra("param_ip_serials_title", mp.get(position).getRelation().getCourse_name());        // 课程的标题
                    intent.putExtra("param_ip_serials_type", mp.get(position).getMedia_type());     // 详情页的类型
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof Item4ViewHolder) {
            //卡片
            ((Item4ViewHolder) holder).mTextView.setText(mp.get(position).getRelation().getNick());
            ZReq.loadImage(context, mp.get(position).getRelation().getImage(), ((Item4ViewHolder) holder).iv_item_pic);

            ((Item4ViewHolder) holder).recipe_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the id and nick that are about to be passed on.
                    ZLogUtil.d(TAG, "relate_id=====" + mp.get(position).getRelation().getId() + "//" + mp.get(position).getRelation().getNick());
                    // Card rows open the card detail screen with the relation id and its nick as
                    // the title.
                    ZJumpUtil.jumpCardDetailActivity(
                            context,
                            mp.get(position).getRelation().getId(),
                            mp.get(position).getRelation().getNick());
                }
            });
        } else if (holder instanceof Item5ViewHolder) {
            //商品 market/view.html?&id=%d
            ((Item5ViewHolder) holder).mTextView.setText(mp.get(position).getRelation().getName());
            ZReq.loadImage(context, mp.get(position).getRelation().getBackground_image(), ((Item5ViewHolder) holder).iv_item_pic);

            ((Item5ViewHolder) holder).recipe_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page address is a fixed market page followed by the relation id; for
                    // example, id 42 makes the address end in "?&id=42". It is handed to the
                    // shared web screen together with a true flag under intent_web_no_header.
                    String url = "http://h5.kitchen-app.example/market/view.html?&id="+mp.get(position).getRelation().getId();
                    Intent intent = new Intent(context, ZComWebActivity.class);
                    intent.putExtra("intent_web_url", url);
                    intent.putExtra("intent_web_no_header", true);
                    context.startActivity(intent);

                }
            });
        }
    }


    /**
     * Example: media_type "3" with a non-null relation stores the entry under its position and
     * returns 2, while a null relation or a media_type such as "6" returns 5 and stores nothing.
     * The relation check runs first, so a known media_type with no relation still gets the blank
     * row. media_type must be non-null, because switching on a null String throws
     * NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        ZLogUtil.v(TAG, "position+" + position + "--" + mRelatedCourseDatas.size());
        // 如果返回为空
        if(mRelatedCourseDatas.get(position).getRelation() == null){
            return ITEM_TYPE.ITEM6.ordinal();
        }

        ZCourseRelate.DataBean data = mRelatedCourseDatas.get(position);

        // Each known case stores the entry before returning, and this is the only place mp gains a
        // key.
        switch (mRelatedCourseDatas.get(position).getMedia_type()) {
            case "1":
                mp.put(position, data);
                return ITEM_TYPE.ITEM1.ordinal();
            case "2":
                mp.put(position, data);
                return ITEM_TYPE.ITEM2.ordinal();
            case "3":
                mp.put(position, data);
                return ITEM_TYPE.ITEM3.ordinal();
            case "4":
                mp.put(position, data);
                return ITEM_TYPE.ITEM4.ordinal();
            case "5":
                mp.put(position, data);
                return ITEM_TYPE.ITEM5.ordinal();
        }
        // Unknown media_type values fall out of the switch to the blank row.
        return ITEM_TYPE.ITEM6.ordinal();
    }


    /**
     * Every list entry, including blank ones, gets a row. The list is read through the reference
     * passed to the constructor, so the count follows later changes to that list.
     */
    @Override
    public int getItemCount() {
        ZLogUtil.v(TAG, mlenght + "");
        return mRelatedCourseDatas.size();
    }


}
