/*
 * Shows each widget entry as an image card and turns a tap into a statistics event plus a
 * banner-style jump. The constructor takes a banner helper and a statistics object from
 * ZFactoryImpl. onBindViewHolder wires each image click to both of them. jump fills the one shared
 * ZComBanner and hands it to the helper together with the adapter's context.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.banner.ZBannerHelper;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;
import com.calrenor.palm.kitchen.statistical.ZIStatistical;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;

import java.util.List;

public class RecyclerCardAapter extends ZBaseRecyclerAdapter<ZSceneHome.ZWidgetListBean.ZWidgetDataBean, RecyclerCardAapter.ViewHolder> {
    public ZIImageLoader imageLoader;
    /**
     * One instance is reused by every jump, so each call overwrites its link and title before
     * doJump receives it.
     */
    public ZComBanner banner = new ZComBanner();
    public ZBannerHelper bannerHelper;
    public ZIStatistical statistical;
    private Context mContext;


    public RecyclerCardAapter(List<ZSceneHome.ZWidgetListBean.ZWidgetDataBean> dataList, Context context) {
        super(dataList, context);
        mContext = context;
        bannerHelper = ZFactoryImpl.newInstance().getBannerHelper();
        statistical =  ZFactoryImpl.newInstance().getStatistical();
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_card_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, final ZSceneHome.ZWidgetListBean.ZWidgetDataBean data) {
        loadImage3(data.getContent(), holder.mImageView);

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged before jump runs, so it is recorded even when the link is
                // empty and no jump follows.
                statistical.onEvent(view.getContext(), "statistical_card_widget_01", data.getLink());
                jump(data.getLink(), "");

            }
        });
    }

    public class ViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {

        private ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) findView(R.id.id_card_01);
            // Each card image is set to half the screen width, for example 540 px on a 1080 px
            // wide display; this runs once per holder, not on every bind.
            mImageView.getLayoutParams().width = getScreenWidth(mContext) / 2;
        }

        /**
         * Uses the default display of the context's WindowManager when a context is given, and
         * falls back to ZDensityUtil when it is null.
         */
        public int getScreenWidth(Context context) {
            int mScreenWidth = 0;
            if (null != context) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                mScreenWidth = wm.getDefaultDisplay().getWidth();
            } else {
                mScreenWidth = ZDensityUtil.getScreenWidthPixels();
            }
            return mScreenWidth;
        }
    }

    private void jump(String link, String title) {
        // TextUtils.isEmpty treats null and "" alike, so either one ends the call before the
        // shared banner is touched.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        banner.setBanner_link(link);
        banner.setBanner_title(title);
        bannerHelper.doJump(mContext, banner);
    }
}
