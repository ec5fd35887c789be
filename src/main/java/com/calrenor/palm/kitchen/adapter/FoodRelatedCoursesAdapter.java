/*
 * Shows a mixed list of related entries in a RecyclerView, choosing each row's layout and tap
 * destination from the entry's media type string. getItemViewType maps the types "1" to "5" onto
 * view types and, as a side effect, records the entry in a position-keyed map. onBindViewHolder
 * and the tap handlers later read entries only from that map, so each position's type must be
 * asked for before that position is bound. The layoutMode given at construction picks between two
 * layout sets for the first five kinds. Entries with no relation, or with any other type, get a
 * placeholder row that binding leaves untouched.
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
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseRelate;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;
import com.calrenor.palm.kitchen.ui.material.ZMaterialActivity;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodRelatedCoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FoodRelatedCoursesAdapter";

    private Context context;
    private LayoutInflater inflater;
    /**
     * Filled only by getItemViewType and keyed by adapter position, it holds entries of types 1 to
     * 5 and is the sole source that binding and click handlers read. A position's entry is
     * replaced whenever getItemViewType runs again for it, and nothing is ever removed.
     */
    private Map<Integer, ZCourseRelate.DataBean> beansByPosition;
    private int itemCount;
    /**
     * The caller's list itself, stored without copying; its size is the row count, and
     * getItemViewType indexes it directly.
     */
    private List<ZCourseRelate.DataBean> items;
    /**
     * 0 selects the related_courses_* layouts for types 1 to 5; any other value selects the
     * food_related_courses_itemN layouts. The -1 initializer is always overwritten by the
     * constructor.
     */
    private int layoutMode = -1;

    //1视频 2素材 3系列课程 4帖子 5营销活动
    public enum ITEM_TYPE {
        /**
         * Only the ordinals are used, as view type ids: media type "1" becomes ITEM1 with ordinal
         * 0, and so on up to "5", which becomes ITEM5 with ordinal 4. ITEM6, ordinal 5, covers
         * every other case and has no media type of its own.
         */
        ITEM1, ITEM2, ITEM3, ITEM4, ITEM5, ITEM6
    }

    public FoodRelatedCoursesAdapter(Context context, List<ZCourseRelate.DataBean> items, int layoutMode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        beansByPosition = new HashMap<>();
        this.layoutMode = layoutMode;
    }

    /**
     * Inflates the layout for the view type without attaching it, because RecyclerView attaches
     * rows itself. Any unrecognised view type falls to the placeholder holder, whose layout does
     * not depend on layoutMode. If inflation throws, the stack trace is printed and null is
     * returned in place of a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
                return new Item1ViewHolder(inflater.inflate(layoutMode == 0 ? R.layout.related_courses_dishes : R.layout.food_related_courses_item1, parent, false));
            } else if (viewType == ITEM_TYPE.ITEM2.ordinal()) {
                return new Item2ViewHolder(inflater.inflate(layoutMode == 0 ? R.layout.related_courses_food_material : R.layout.food_related_courses_item2, parent, false));
            } else if (viewType == ITEM_TYPE.ITEM3.ordinal()) {
                return new Item3ViewHolder(inflater.inflate(layoutMode == 0 ? R.layout.related_courses_food_class : R.layout.food_related_courses_item3, parent, false));
            } else if (viewType == ITEM_TYPE.ITEM4.ordinal()) {
                return new Item4ViewHolder(inflater.inflate(layoutMode == 0 ? R.layout.related_courses_post : R.layout.food_related_courses_item4, parent, false));
            } else if (viewType == ITEM_TYPE.ITEM5.ordinal()) {
                return new Item5ViewHolder(inflater.inflate(layoutMode == 0 ? R.layout.related_courses_goods : R.layout.food_related_courses_item5, parent, false));
            } else {
                return new Item6ViewHolder(inflater.inflate(R.layout.food_related_courses_item6, parent, false));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, so a placeholder holder
     * matches no branch and stays as inflated. Every branch reads its entry from beansByPosition,
     * which depends on getItemViewType having stored that position first.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof Item1ViewHolder) {
            Item1ViewHolder item1ViewHolder = (Item1ViewHolder) holder;
            item1ViewHolder.titleText.setText(beansByPosition.get(position).getRelation().getDishes_title());
            ZReq.loadImage(context, beansByPosition.get(position).getRelation().getDishes_image(), item1ViewHolder.picture);
            // The listener captures the bound position and looks the entry up again at tap time,
            // so it acts on whatever entry the map holds for that position then.
            item1ViewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ZJumpUtil.jumpDishesDetail(context, beansByPosition.get(position).getRelation().getDishes_id(), beansByPosition.get(position).getRelation().getDishes_title());
                }
            });
            // A tap on the play icon opens the dish id's video as a dish video, with an empty
            // string as the last argument; this is separate from a tap on the rest of the row.
            item1ViewHolder.playIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ZJumpUtil.jumpPlayVideo(context, beansByPosition.get(position).getRelation().getDishes_id(), ZConstant.VideoType.Dish,"");
                }
            });
        } else if (holder instanceof Item2ViewHolder) {
            Item2ViewHolder item2ViewHolder = (Item2ViewHolder) holder;
            item2ViewHolder.titleText.setText(beansByPosition.get(position).getRelation().getText());
            ZReq.loadImage(context, beansByPosition.get(position).getRelation().getImage(), item2ViewHolder.picture);
            item2ViewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Material rows open the material screen, passing the relation's id and its
                    // text as the title.
                    Intent intent = new Intent(context, ZMaterialActivity.class);
                    intent.putExtra("intent_material_id", beansByPosition.get(position).getRelation().getId());
                    intent.putExtra("intent_material_title", beansByPosition.get(position).getRelation().getText());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof Item3ViewHolder) {
            Item3ViewHolder item3ViewHolder = (Item3ViewHolder) holder;
            item3ViewHolder.titleText.setText(beansByPosition.get(position).getRelation().getCourse_name());
            ZReq.loadImage(context, beansByPosition.get(position).getRelation().getCourse_image(), item3ViewHolder.picture);
            item3ViewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZIPDetailActivity.class);
                    // The series id is concatenated onto an empty string, so the extra is stored
                    // as a String whatever type the getter returns. The entry's own media type,
                    // which is "3" for an entry stored under this view type, is passed as the
                    // series type.
                    intent.putExtra("param_ip_course_id", "" + beansByPosition.get(position).getRelation().getSeries_id());
                    intent.putExtra("param_ip_course_title", beansByPosition.get(position).getRelation().getCourse_name());
                    intent.putExtra("param_ip_serials_type", beansByPosition.get(position).getMedia_type());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof Item4ViewHolder) {
            Item4ViewHolder item4ViewHolder = (Item4ViewHolder) holder;
            // Post rows show the relation's nick as the title; a tap passes the same id and nick
            // to the card detail screen.
            item4ViewHolder.titleText.setText(beansByPosition.get(position).getRelation().getNick());
            ZReq.loadImage(context, beansByPosition.get(position).getRelation().getImage(), item4ViewHolder.picture);
            item4ViewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs the id and nick, both read from the map at tap time, before the jump.
                    ZLogUtil.i(TAG, "relate_id====="+beansByPosition.get(position).getRelation().getId()+"//"+beansByPosition.get(position).getRelation().getNick());
                    ZJumpUtil.jumpCardDetailActivity(context,beansByPosition.get(position).getRelation().getId(),beansByPosition.get(position).getRelation().getNick());
                }
            });

        } else if (holder instanceof Item5ViewHolder) {
            // Marketing rows use the relation's name as the title and its background image as the
            // picture.
            Item5ViewHolder item5ViewHolder = (Item5ViewHolder) holder;
            item5ViewHolder.titleText.setText(beansByPosition.get(position).getRelation().getName());
            ZReq.loadImage(context, beansByPosition.get(position).getRelation().getBackground_image(), item5ViewHolder.picture);
            item5ViewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The page address is a fixed base with the relation id appended as the id
                    // query value; the web screen is then told to show no header.
                    String strUrl = "http://h5.shop.example/market/view.html?&id=" + beansByPosition.get(position).getRelation().getId();
                    Intent intent = new Intent(context, ZComWebActivity.class);
                    intent.putExtra("intent_web_url", strUrl);
                    intent.putExtra("intent_web_no_header", true);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Logs the position together with the list size on every call.
        ZLogUtil.d(TAG, "position+" + position + "--" + items.size());
        // A null relation sends the row to the placeholder type without storing anything, so
        // placeholder positions have no map entry and binding skips them.
        if (items.get(position).getRelation() != null) {
            ZCourseRelate.DataBean bean = items.get(position);
            // Example: an entry at position 3 with media type "2" is stored under key 3 and
            // returns ordinal 1. onCreateViewHolder then builds an Item2ViewHolder, and binding
            // later reads key 3 from the map.
            switch (items.get(position).getMedia_type()) {
                case "1":
                    beansByPosition.put(position, bean);
                    return ITEM_TYPE.ITEM1.ordinal();
                case "2":
                    beansByPosition.put(position, bean);
                    return ITEM_TYPE.ITEM2.ordinal();
                case "3":
                    beansByPosition.put(position, bean);
                    return ITEM_TYPE.ITEM3.ordinal();
                case "4":
                    beansByPosition.put(position, bean);
                    return ITEM_TYPE.ITEM4.ordinal();
                case "5":
                    beansByPosition.put(position, bean);
                    return ITEM_TYPE.ITEM5.ordinal();
                // An unknown type such as "6" is not stored; it still takes a row, but an empty
                // one.
                default:
                    return ITEM_TYPE.ITEM6.ordinal();
            }
        }
        return ITEM_TYPE.ITEM6.ordinal();
    }

    /**
     * The row count is the list size, which includes placeholder rows for entries with no relation
     * or an unknown type.
     */
    @Override
    public int getItemCount() {
        ZLogUtil.d(TAG, itemCount + "");
        return items.size();
    }

    /**
     * Holder for dish rows; the constructor looks its views up once, so binding does not search
     * the view tree again. Every layout used for view type 0, in either layoutMode, needs these
     * ids, or findViewById leaves the fields null.
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout detailsLayout;

        TextView titleText;

        ImageView picture;

        /**
         * Only dish rows have a separate play icon, and binding gives it its own click target.
         */
        ImageView playIcon;

        public Item1ViewHolder(View itemView) {
            super(itemView);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.recipe_details1);
            titleText = (TextView) itemView.findViewById(R.id.tv_item1_text);
            playIcon = (ImageView) itemView.findViewById(R.id.id_widget_class_play1);
            picture = (ImageView) itemView.findViewById(R.id.iv_item1_pic);
        }
    }

    /**
     * Material rows have the dish holder's views minus the play icon, found under the item2 ids.
     */
    public static class Item2ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout detailsLayout;

        TextView titleText;

        ImageView picture;

        public Item2ViewHolder(View itemView) {
            super(itemView);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.recipe_details2);
            titleText = (TextView) itemView.findViewById(R.id.tv_item2_text);
            picture = (ImageView) itemView.findViewById(R.id.iv_item2_pic);
        }
    }

    /**
     * Series course rows use the same three views, found under the item3 ids.
     */
    public static class Item3ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout detailsLayout;

        TextView titleText;

        ImageView picture;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.recipe_details3);
            titleText = (TextView) itemView.findViewById(R.id.tv_item3_text);
            picture = (ImageView) itemView.findViewById(R.id.iv_item3_pic);
        }
    }

    /**
     * Post rows use the same three views, found under the item4 ids.
     */
    public static class Item4ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout detailsLayout;

        TextView titleText;

        ImageView picture;

        public Item4ViewHolder(View itemView) {
            super(itemView);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.recipe_details4);
            titleText = (TextView) itemView.findViewById(R.id.tv_item4_text);
            picture = (ImageView) itemView.findViewById(R.id.iv_item4_pic);
        }
    }

    /**
     * Marketing rows use the same three views, found under the item5 ids.
     */
    public static class Item5ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout detailsLayout;

        TextView titleText;

        ImageView picture;

        public Item5ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_item5_text);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.recipe_details5);
            picture = (ImageView) itemView.findViewById(R.id.iv_item5_pic);
        }
    }

    /**
     * Placeholder holder with no view fields; binding never touches it, so its row shows the item6
     * layout as inflated.
     */
    public static class Item6ViewHolder extends RecyclerView.ViewHolder {

        public Item6ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
