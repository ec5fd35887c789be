/*
 * Shows widget entries as card images, each half the screen wide, and turns a tap into a
 * statistics event plus a navigation by the entry's link. The constructor gets the banner helper
 * and the statistics object from the factory. Binding loads the entry's content as the image and
 * sets the click listener. jump copies the link into one reused banner object, which the banner
 * helper then follows.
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
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZCardAapter extends ZBaseRecyclerAdapter<ZSceneHome.ZWidgetListBean.ZWidgetDataBean, ZCardAapter.ViewHolder> {

    private Context mContext;
    /**
     * One banner object serves every jump, and each call overwrites its link and title before
     * passing it on, so it only ever carries the last tapped card.
     */
    public ZComBanner banner = new ZComBanner();
    public ZBannerHelper bannerHelper;
    public ZIImageLoader imageLoader;
    public ZIStatistical statistical;

    public ZCardAapter(List<ZSceneHome.ZWidgetListBean.ZWidgetDataBean> list, Context context) {
        super(list, context);
        mContext = context;
        bannerHelper = ZFactoryImpl.newInstance().getBannerHelper();
        statistical = ZFactoryImpl.newInstance().getStatistical();
    }


    @Override
    public ZCardAapter.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_card_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ZCardAapter.ViewHolder holder, int position, final ZSceneHome.ZWidgetListBean.ZWidgetDataBean data) {
        // The entry's content field is the image source.
        loadImage3(data.getContent(),holder.mImageView );
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistical.onEvent(v.getContext(), "statistical_card_widget_01", data.getLink());
                // The title is passed as empty, so the banner carries only the link.
                jump(data.getLink(), "");
            }
        });
    }

    /**
     * 通过跳转地址跳转
     *
     * @param url 跳转地址
     */
    private void jump(String url, String name) {
        // A null or empty link stops here, so the tap still records the statistics event but
        // nothing opens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        banner.setBanner_link(url);
        banner.setBanner_title(name);
        bannerHelper.doJump(mContext, banner);

    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        private ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) findView(R.id.id_card_01);
            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
            // The width is written into the existing layout params before layout, so each card
            // takes half the screen width; a 1080-pixel display gives 540-pixel cards. The height
            // stays as the layout file sets it.
            params.width = getScreenWidth(mContext) / 2;
        }

        public int getScreenWidth(Context context) {
            // Without a context, the width comes from the screen utility instead of the window
            // manager.
            if (context == null) {
                return ZScreenUtil.getScreenWidthPixels();
            }
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getWidth();
        }
    }
}
