/*
 * Supplies the page view and binding logic for a banner carousel from the convenientbanner
 * library. createView inflates the page, keeps its image view in a field, rounds its corners and
 * reads the device user agent. UpdateUI then loads the banner picture into that same view and sets
 * a click handler. The click logs a statistics event whose name depends on mType, then hands the
 * banner to the banner helper to navigate. createView must run on an instance before UpdateUI,
 * since UpdateUI uses the image view it saved.
 */
package com.calrenor.palm.kitchen.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.ui.dishesbook.ZIndexSceneFragment;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDeviceUtil;
import com.calrenor.palm.kitchen.view.ZClipPathImage;

import java.util.HashMap;
import java.util.Map;

public class ZIndexViewPagerAdapter implements CBPageAdapter.Holder<ZComBanner> {
    private static final String TAG = "ZIndexViewPagerAdapter";
    /**
     * Set by createView and reused by every UpdateUI call on this instance.
     */
    ImageView imageView;
    private int position;

    public static final int BANNER_TYPE_INDEX = 0;
    public static final int BANNER_TYPE_SHEQU = 1;

    public ZIndexSceneFragment mZIndex;

    private String userAgent;

    public void setType(int type) {
        mType = type;
    }

    /**
     * Defaults to 0, which equals BANNER_TYPE_INDEX, so an adapter whose setType is never called
     * reports its clicks as index banner clicks.
     */
    private int mType;

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private Activity mActivity;

    @Override
    public View createView(Context context) {
        View view=LayoutInflater.from(context).inflate(R.layout.index_view_pager,null);
        imageView=(ImageView)view.findViewById(R.id.id_index_pager_item);
        ((ZClipPathImage)imageView).setBorderRadius(15,15,15,15);
        mZIndex = new ZIndexSceneFragment();
        userAgent = ZDeviceUtil.getIns().getMUserAgent();
        return view;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void UpdateUI(final Context context, int position, final ZComBanner zComBanner) {
        this.position=position;
        // With no picture, the method returns before any image load or click handler is set, so
        // such a page stays inert.
        if (zComBanner.getBanner_picture() == null) {
            return;
        }

        // Pictures from the checked image host get a crop suffix sized to the view, added once the
        // view is measured; any other URL is loaded as given.
        if (zComBanner.getBanner_picture().contains("http://img.recipes.example/")) {
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ZFactoryImpl.newInstance().getImageLoader().loadNormalImage(zComBanner.getBanner_picture() + ZBitmapUtil.cropImg(imageView.getMeasuredWidth(), imageView.getMeasuredHeight()), imageView);
                    return true;
                }
            });
        } else {
            ZFactoryImpl.newInstance().getImageLoader().loadNormalImage(zComBanner.getBanner_picture(), imageView);
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // A type other than the two constants leaves the click with no effect.
                if(mType == BANNER_TYPE_INDEX) {
                    /* 首页轮播图点击统计 */
                    map.put("首页banner",zComBanner.getBanner_title());
                    ZFactoryImpl.newInstance().getStatistical().onEvent(context, "statistical_index_banner", map);

                    ZFactoryImpl.newInstance().getBannerHelper().doJump(context, zComBanner);
                } else if (mType == BANNER_TYPE_SHEQU) {
                    /* 社区轮播图点击统计 */
                    map.put("社区banner",zComBanner.getBanner_title());
                    ZFactoryImpl.newInstance().getStatistical().onEvent(context, "statistical_shequ_banner", map);

                    ZFactoryImpl.newInstance().getBannerHelper().doJump(context, zComBanner);
                }
            }
        });

    }
}
