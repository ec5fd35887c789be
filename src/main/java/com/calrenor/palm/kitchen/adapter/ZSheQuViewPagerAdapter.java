/*
 * Page holder for the community banner carousel. createView inflates one page and keeps its
 * ImageView in a field, and UpdateUI then loads that banner's picture and wires the click, so
 * createView must run before UpdateUI on the same holder. Pictures from the fixed image host get a
 * crop suffix sized to the view, and other pictures load as they are.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

import java.util.HashMap;

/**
 * 社区轮播adapter
 */

public class ZSheQuViewPagerAdapter implements CBPageAdapter.Holder<ZComBanner> {

    ImageView imageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.index_view_pager, null);
        imageView = (ImageView) view.findViewById(R.id.id_index_pager_item);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final ZComBanner banner) {
        // A URL on the fixed image host waits for a pre-draw, when the measured size is known, so
        // the crop suffix fits the view. The listener removes itself, and returning true lets that
        // draw go ahead.
        if (banner.getBanner_picture().contains("http://img.kitchen.example/")){
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ZFactoryImpl.newInstance().getImageLoader().loadNormalImage(
                            banner.getBanner_picture() +                           ZBitmapUtil.cropImg(imageView.getMeasuredWidth(),
                                            imageView.getMeasuredHeight()),
                            imageView);
                    return true;
                }
            });
        }else {
            ZFactoryImpl.newInstance().getImageLoader().loadNormalImage(banner.getBanner_picture(), imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 埋点社区banner点击量
                HashMap<String, String> map = new HashMap<>();
                // The banner title is logged under the community banner key before the banner
                // helper performs the jump.
                map.put("社区banner", banner.getBanner_title());
                ZFactoryImpl.newInstance().getStatistical().onEvent(context, "statistical_shequ_banner", map);
                ZFactoryImpl.newInstance().getBannerHelper().doJump(context, banner);
            }
        });

    }
}
