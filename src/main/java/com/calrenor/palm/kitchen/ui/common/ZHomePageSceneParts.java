/*
 * Renders one home-page module as a card with a title bar and up to six pictures: two square
 * pictures in a first row and four taller pictures in a second row. bandHolder inflates the layout
 * and builds MyViewHolder, whose constructor sizes the six picture views from the screen width.
 * populate then fills the title and the pictures from the bean's module data, which is a list of
 * Gson maps read by the keys "img_url" and "link_url". All clickable views share one listener that
 * switches on view id. The "more" icon and text open the all-scenes screen, and a tapped picture
 * hands its stored link, wrapped in a ZComBanner, to the banner helper's doJump.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.ZClipPathImage;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class ZHomePageSceneParts implements ZBaseParts
{
    /**
     * Kept for the lifetime of this part and used both for image loading in populate and for
     * starting navigation from the shared click listener.
     */
    private Context mContext;

    public ZHomePageSceneParts(Context context)
    {
        this.mContext = context;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent)
    {
        // Inflated with attachToRoot false, so the parent's layout params are applied but
        // attaching the view is left to the caller.
        View  partView = inflater.inflate(R.layout.parts_home_page_scene,parent, false);
        MyViewHolder  holder = new MyViewHolder(partView);

        return holder;
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean bean)
    {
        if(holder != null && holder instanceof MyViewHolder)
        {
            // Only holders made by bandHolder are filled; any other holder type or a null bean
            // leaves the row untouched.
            if(bean != null)
            {
                MyViewHolder   myholder = (MyViewHolder)holder;
                // The bean's payload must be a ModuleListBean, or this cast throws
                // ClassCastException.
                ZHomePage.ModuleListBean  moduleBean = (ZHomePage.ModuleListBean)bean.getmPartsDatas();
                myholder.mTitleTv.setText(moduleBean.getModule_name());
                myholder.mTitleMoreTv.setText("更多种草场景");
                // The icon and the text share one listener, which tells them apart by view id.
                myholder.mTitleMoreIv.setOnClickListener(mOnClickListener);
                myholder.mTitleMoreTv.setOnClickListener(mOnClickListener);

                // Module data arrives as Gson-parsed JSON, so each picture entry is a
                // LinkedTreeMap keyed by field name rather than a typed object.
                List<LinkedTreeMap> picData = (List<LinkedTreeMap>) moduleBean.getModule_data();

                if(picData != null)
                {
                    // Each of the six slots is filled only when the list reaches that index and
                    // the entry is non-null. For example, a list of 3 fills both first-row
                    // pictures and the first second-row picture, and leaves the other three views
                    // as they were.
                    if(picData.size() > 0 && picData.get(0) != null)
                    {
                        ((ZClipPathImage)myholder.mLinear1Pic1).setBorderRadius(10,0,10,0);
                        // The corner radii set just above rely on the layout declaring the
                        // first-row views as ZClipPathImage.
                        ZReq.loadImage(mContext, (String)(picData.get(0)).get("img_url") , myholder.mLinear1Pic1);
                        // The link is stored as the view's tag so the shared listener can read it
                        // back on tap. A missing "link_url" leaves the tag null, and the listener
                        // ignores it.
                        myholder.mLinear1Pic1.setTag((picData.get(0)).get("link_url"));
                        myholder.mLinear1Pic1.setOnClickListener(mOnClickListener);
                    }

                    if(picData.size() > 1 && picData.get(1) != null)
                    {
                        ((ZClipPathImage)myholder.mLinear1Pic2).setBorderRadius(10,0,10,0);
                        ZReq.loadImage(mContext,(String)(picData.get(1)).get("img_url"), myholder.mLinear1Pic2);
                        myholder.mLinear1Pic2.setTag((picData.get(1)).get("link_url"));
                        myholder.mLinear1Pic2.setOnClickListener(mOnClickListener);
                    }

                    if(picData.size() > 2 && picData.get(2) != null)
                    {
                        // Second-row pictures keep the layout's default shape, because no corner
                        // radius is set for them.
                        ZReq.loadImage(mContext,(String)(picData.get(2)).get("img_url"), myholder.mLinear2Pic1);
                        myholder.mLinear2Pic1.setTag((picData.get(2)).get("link_url"));
                        myholder.mLinear2Pic1.setOnClickListener(mOnClickListener);
                    }

                    if(picData.size() > 3 && picData.get(3) != null)
                    {
                        ZReq.loadImage(mContext,(String)(picData.get(3)).get("img_url"), myholder.mLinear2Pic2);
                        myholder.mLinear2Pic2.setTag((picData.get(3)).get("link_url"));
                        myholder.mLinear2Pic2.setOnClickListener(mOnClickListener);
                    }

                    if(picData.size() > 4 && picData.get(4) != null)
                    {
                        ZReq.loadImage(mContext,(String)(picData.get(4)).get("img_url"), myholder.mLinear2Pic3);
                        myholder.mLinear2Pic3.setTag((picData.get(4)).get("link_url"));
                        myholder.mLinear2Pic3.setOnClickListener(mOnClickListener);
                    }

                    if(picData.size() > 5 && picData.get(5) != null)
                    {
                        ZReq.loadImage(mContext,(String)(picData.get(5)).get("img_url"), myholder.mLinear2Pic4);
                        myholder.mLinear2Pic4.setTag((picData.get(5)).get("link_url"));
                        myholder.mLinear2Pic4.setOnClickListener(mOnClickListener);
                    }
                }
            }
        }
    }

    private class MyViewHolder extends ZComAdapter.ZPartsHolder
    {
        private View  mTitleBarView;
        private TextView  mTitleTv;
        private TextView  mTitleMoreTv;
        private ImageView  mTitleMoreIv;
        private ImageView  mLinear1Pic1;
        private ImageView  mLinear1Pic2;
        private ImageView  mLinear2Pic1;
        private ImageView  mLinear2Pic2;
        private ImageView  mLinear2Pic3;
        private ImageView  mLinear2Pic4;

        /**
         * Looks up every view once and fixes the picture sizes, so populate only has to set
         * content.
         */
        public MyViewHolder(View itemView)
        {
            super(itemView);
            mTitleBarView = itemView.findViewById(R.id.id_parts_home_page_scene_titlebar);
            // The sub-title views are searched inside the title bar, because ZHomePageSubjectParts
            // uses the same ids in its own title bar.
            mTitleTv = (TextView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_title);
            mTitleMoreTv = (TextView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more_tv);
            mTitleMoreIv = (ImageView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more);
            mLinear1Pic1 =  (ImageView) itemView.findViewById(R.id.id_parts_home_page_scene_linear1_pic1);
            mLinear1Pic2 =  (ImageView) itemView.findViewById(R.id.id_parts_home_page_scene_linear1_pic2);
            mLinear2Pic1 =  (ImageView) itemView.findViewById(R.id.id_parts_home_page_scene_linear2_pic1);
            mLinear2Pic2 =  (ImageView) itemView.findViewById(R.id.id_parts_home_page_scene_linear2_pic2);
            mLinear2Pic3 =  (ImageView) itemView.findViewById(R.id.id_parts_home_page_scene_linear2_pic3);
            mLinear2Pic4 =  (ImageView) itemView.findViewById(R.id.id_parts_home_page_scene_linear2_pic4);

            //设置第一行两张图的尺寸
            int approPiceWeidu = (ZScreenUtil.getScreenWidthPixels() - ZScreenUtil.dp2px(16 + 16 + 11))/2;
            // The 43 dp subtracted above includes the 11 dp gap that is given to pic2 as its left
            // margin below. For example, on a 1080 px screen where dp2px(43) returns 129, each
            // square picture is (1080 - 129) / 2 = 475 px. Copying the existing params keeps the
            // other values from the layout while overriding only width and height.
            LinearLayout.LayoutParams linearLayout1Params = new LinearLayout.LayoutParams(mLinear1Pic1.getLayoutParams());
            linearLayout1Params.width = approPiceWeidu;
            linearLayout1Params.height = approPiceWeidu;
            mLinear1Pic1.setLayoutParams(linearLayout1Params);

            LinearLayout.LayoutParams linearLayout2Params = new LinearLayout.LayoutParams(mLinear1Pic2.getLayoutParams());
            linearLayout2Params.width = approPiceWeidu;
            linearLayout2Params.height = approPiceWeidu;
            linearLayout2Params.leftMargin = ZScreenUtil.dp2px(11);
            mLinear1Pic2.setLayoutParams(linearLayout2Params);

            //设置第二行四张图的尺寸
            approPiceWeidu = (ZScreenUtil.getScreenWidthPixels() - ZScreenUtil.dp2px(9 * 2 + 7))/4;
            // Second-row pictures are a quarter of the screen width minus 25 dp, and 1.5 times as
            // tall, with integer division. For example, on a 1080 px screen where dp2px(25)
            // returns 75, the width is 1005 / 4 = 251 px and the height is 251 * 3 / 2 = 376 px.
            LinearLayout.LayoutParams linearLayout3Params = new LinearLayout.LayoutParams(mLinear2Pic1.getLayoutParams());
            linearLayout3Params.width = approPiceWeidu;
            int  approPiceHeidu = approPiceWeidu * 3 / 2;
            linearLayout3Params.height = approPiceHeidu;
            mLinear2Pic1.setLayoutParams(linearLayout3Params);

            LinearLayout.LayoutParams linearLayout4Params = new LinearLayout.LayoutParams(mLinear2Pic2.getLayoutParams());
            linearLayout4Params.width = approPiceWeidu;
            linearLayout4Params.height = approPiceHeidu;
            mLinear2Pic2.setLayoutParams(linearLayout4Params);

            LinearLayout.LayoutParams linearLayout5Params = new LinearLayout.LayoutParams(mLinear2Pic3.getLayoutParams());
            linearLayout5Params.width = approPiceWeidu;
            linearLayout5Params.height = approPiceHeidu;
            mLinear2Pic3.setLayoutParams(linearLayout5Params);

            LinearLayout.LayoutParams linearLayout6Params = new LinearLayout.LayoutParams(mLinear2Pic4.getLayoutParams());
            linearLayout6Params.width = approPiceWeidu;
            linearLayout6Params.height = approPiceHeidu;
            mLinear2Pic4.setLayoutParams(linearLayout6Params);
        }
    }

    /**
     * Shared by all clickable views of every holder this part binds, so it decides what to do only
     * from the view id and the view's tag.
     */
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId())
        {
            case R.id.id_parts_home_page_subtitlebar_more:
            case R.id.id_parts_home_page_subtitlebar_more_tv:
                ZJumpUtil.jumpAllSceneActivity(mContext);
                break;

            case R.id.id_parts_home_page_scene_linear1_pic1:
            case R.id.id_parts_home_page_scene_linear1_pic2:
            case R.id.id_parts_home_page_scene_linear2_pic1:
            case R.id.id_parts_home_page_scene_linear2_pic2:
            case R.id.id_parts_home_page_scene_linear2_pic3:
            case R.id.id_parts_home_page_scene_linear2_pic4:
                // A picture whose entry had no link has a null tag, and tapping it does nothing.
                if(v.getTag() == null)
                {
                    return;
                }

                // A tag that is not a String, such as a number parsed by Gson, is silently
                // ignored.
                if(v.getTag() instanceof  String)
                {
                    String taskId = (String)v.getTag();
                    // A fresh ZComBanner with only banner_link set lets picture taps reuse the
                    // banner helper's jump handling.
                    ZComBanner  bannerData = new ZComBanner();
                    bannerData.setBanner_link(taskId);
                    ZFactoryImpl.newInstance().getBannerHelper().doJump(mContext,bannerData);
                }
                break;
        }
    };
}
