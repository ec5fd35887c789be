/*
 * Builds the home page part that shows a grid of recommended dishes under a title bar. bandHolder
 * inflates the part and looks up the title bar and grid once. populate sets the module title,
 * wires the "more" views to the list screen, converts the Gson-parsed module data into beans, and
 * attaches a new grid adapter. The adapter's row clicks open the dish detail screen, and each
 * row's play icon builds a video bean from the same row data and starts playback.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.ZClipPathImage;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述： 首页之精选美食视频Parts
 */

public class ZHomePageRecommendParts implements ZBaseParts {
    /**
     * Used by the grid adapter to inflate and load images, and by every jump, including the "more"
     * listener.
     */
    private Context mContext;

    public ZHomePageRecommendParts(Context context) {
        this.mContext = context;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the adapter decides when the view is attached.
        View view = layoutInflater.inflate(R.layout.parts_home_page_recommend, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder partsHolder, int position, ZBaseBean content) {
        // Binding is skipped for a foreign holder type or null content.
        if (partsHolder != null && partsHolder instanceof MyViewHolder && content != null) {
            MyViewHolder pViewHolder = (MyViewHolder) partsHolder;
            ZHomePage.ModuleListBean bean = (ZHomePage.ModuleListBean) content.getmPartsDatas();
            // The title comes from the module name, while the "more" label text is fixed.
            pViewHolder.mTitleTv.setText(bean.getModule_name());
            pViewHolder.mTitleMoreTv.setText("更多精选美食");
            // The text and the arrow icon share one listener, so either one opens the list screen.
            pViewHolder.mTitleMoreTv.setOnClickListener(mOnClickListener);
            pViewHolder.mTitleMoreIv.setOnClickListener(mOnClickListener);
            // Every bind builds a fresh bean list and a new adapter, which replaces whatever the
            // grid showed before.
            List<ZRecommendBean> dataList = dataTransform(bean.getModule_data());
            ZMyGridViewAdapter adapter = new ZMyGridViewAdapter(mContext, dataList);
            pViewHolder.mFoodIPGView.setAdapter(adapter);
        }
    }

    /**
     * 点击事件 跳转更多精选美食
     */
    private View.OnClickListener mOnClickListener = (v) -> {
        // Both "more" ids lead to the same screen. Any other id is ignored.
        switch (v.getId()) {
            case R.id.id_parts_home_page_subtitlebar_more_tv:// 更多 点击
            case R.id.id_parts_home_page_subtitlebar_more:
                ZJumpUtil.jumpRecommendListActivity(mContext);
                break;
        }
    };

    /**
     * Converts the untyped Gson list into beans in the same order. A null argument or a non-map
     * element throws, and a non-string value throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private List<ZRecommendBean> dataTransform(Object object) {// 因为是泛型所以该这里需要转换
        List<Object> list = (List<Object>) object;
        List<ZRecommendBean> result = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            LinkedTreeMap map = (LinkedTreeMap) list.get(index);
            ZRecommendBean bean = new ZRecommendBean();
            // A missing key leaves the field null, which then reaches the row text and the jump
            // arguments as null.
            bean.setDishes_id((String) map.get("dishes_id"));
            bean.setDishes_name((String) map.get("dishes_name"));
            bean.setDishes_image((String) map.get("dishes_image"));
            bean.setDishes_desc((String) map.get("dishes_desc"));
            bean.setDesc((String) map.get("desc"));
            result.add(bean);
        }
        return result;
    }

    /**
     * Backs the grid with the list built in populate. The list is held by reference and never
     * copied or changed here.
     */
    private class ZMyGridViewAdapter extends BaseAdapter {

        private Context context;
        private List<ZRecommendBean> mDataList;

        public ZMyGridViewAdapter(Context context, List<ZRecommendBean> list) {
            this.mDataList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes from the list size, so an empty module gives an empty grid.
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because the beans carry no numeric id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no view to recycle. A recycled view brings
            // its ViewHolder back through the tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_page_recommend, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 圆角图片
            ((ZClipPathImage) (viewHolder.mPicIView)).setBorderRadius(10, // 左上角
                    10, // 右上角
                    10, // 右下角
                    10 // 左下角
            );
            // The corner radius and the image are set again on every call, because a recycled row
            // still holds the previous item's state. The outer context is used here; it is the
            // same object passed to this adapter.
            ZReq.loadImage(mContext, mDataList.get(position).getDishes_image(), viewHolder.mPicIView);
            viewHolder.mTitleTView.setText(mDataList.get(position).getDishes_name());
            // The row shows the desc field, while playback uses dishes_desc.
            viewHolder.mDescTView.setText(mDataList.get(position).getDesc());
            //条目的点击事件
            convertView.setOnClickListener(v -> {
                // The position captured by the lambda is read when the click happens, so it
                // returns the bean this row was last bound to.
                ZRecommendBean data = mDataList.get(position);
                ZJumpUtil.jumpDishesDetail(context,
                        data.getDishes_id(),
                        data.getDishes_name());
            });
            // Stores the bean on the play icon so that its listener can read the row data without
            // the position.
            viewHolder.mPlayIView.setTag(mDataList.get(position));
            // 播放点击事件
            viewHolder.mPlayIView.setOnClickListener(view -> {
                // The instanceof test also rejects a null tag, so the explicit null check adds
                // nothing.
                if (view.getTag() != null && view.getTag() instanceof ZRecommendBean) {
                    ZRecommendBean bean = (ZRecommendBean) view.getTag();
                    ZVideoBean videoBean = new ZVideoBean();
                    // The dish id is reused as the video id, and the dish image becomes the cover.
                    videoBean.setmVideoId(bean.getDishes_id());// 代表视频的ID
                    videoBean.setmVideoTitle(bean.getDishes_name());// 视频标题
                    videoBean.setmVideoDesc(bean.getDishes_desc());// 简介描述
                    videoBean.setmVideoCoverUrl(bean.getDishes_image());// 图片地址
                    videoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());// 视频类型
                    // The dishes type is always set to an empty string for videos started from
                    // this grid.
                    videoBean.setmVideoDishesType("");
                    ZJumpUtil.jumpPlayVideo(mContext, videoBean);
                }
            });

            return convertView;
        }

        /**
         * 这样做的好处就是提高ListView的效率，当ListView的某个条目显示到屏幕上时，需要调用getView()来获取条目的View显示出来，
         * 当滑动屏幕（手指拉动滑条）时，原本在屏幕上的条目会移除屏幕，有新的条目被显示出来，此时在getView()方法中创建新的View来显示，
         * 现在我们就在被移除屏幕的条目的View，把它缓存起来，等着即将显示到屏幕上的条目来重复使用即可，这样既节省了内存，又提高了效率，
         * 一举两得，是不是很省心，而且事实上当滑动条目显示到屏幕上时，就用很短暂的时间，所以，使用Holder简直是提高ListView效率的保障。
         */
        private class ViewHolder {
            private ImageView mPicIView;
            private ImageView mPlayIView;
            private TextView mTitleTView;
            private TextView mDescTView;

            /**
             * Looks up the four row views once per inflated row, so recycled rows skip the
             * lookups.
             */
            public ViewHolder(View itemView) {
                mPicIView = (ImageView) itemView.findViewById(R.id.id_item_parts_recommend_pic_iv);
                mPlayIView = (ImageView) itemView.findViewById(R.id.id_item_parts_recommend_play_iv);
                mTitleTView = (TextView) itemView.findViewById(R.id.id_item_parts_recommend_title_tv);
                mDescTView = (TextView) itemView.findViewById(R.id.id_item_parts_recommend_desc_tv);
            }
        }

    }

    /**
     * Holds the title bar and the grid for one bound part.
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder {
        private View mTitleBarView;
        private TextView mTitleTv;
        private TextView mTitleMoreTv;
        private ImageView mTitleMoreIv;
        private GridView mFoodIPGView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.mTitleBarView = itemView.findViewById(R.id.id_parts_home_page_recommend_titlebar);
            // These three views are searched inside the title bar. If that bar is missing from the
            // layout, these lines throw NullPointerException.
            this.mTitleTv = (TextView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_title);
            this.mTitleMoreTv = (TextView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more_tv);
            this.mTitleMoreIv = (ImageView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more);
            this.mFoodIPGView = (GridView) itemView.findViewById(R.id.id_parts_home_page_recommend_gview);
        }
    }

    /**
     * Holds one module_data entry as strings. Of the five fields, dishes_desc feeds only the video
     * bean and desc feeds only the row text.
     */
    private class ZRecommendBean {

        private String dishes_id;
        private String dishes_name;
        private String dishes_image;
        private String dishes_desc;
        private String desc;

        public String getDishes_id() {
            return dishes_id;
        }

        public void setDishes_id(String dishes_id) {
            this.dishes_id = dishes_id;
        }

        public String getDishes_name() {
            return dishes_name;
        }

        public void setDishes_name(String dishes_name) {
            this.dishes_name = dishes_name;
        }

        public String getDishes_image() {
            return dishes_image;
        }

        public void setDishes_image(String dishes_image) {
            this.dishes_image = dishes_image;
        }

        public String getDishes_desc() {
            return dishes_desc;
        }

        public void setDishes_desc(String dishes_desc) {
            this.dishes_desc = dishes_desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
