/*
 * When a page of the wall's ViewPager is selected, stores the position in the shared static
 * OriginalWall.currentPosition, updates colors through setDotShapeColor and calls
 * reportWallImageShow on a new thread; the scroll callbacks do nothing.
 */
package com.evnotor.ubk.sdk.ui.component;

import android.support.v4.view.ViewPager;

class OriginalWallPageListener implements ViewPager.OnPageChangeListener {

    final private OriginalWall wall;

    OriginalWallPageListener(OriginalWall wall) {
        this.wall = wall;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        OriginalWall.currentPosition = position;
        wall.setDotShapeColor(wall.context, wall.list, position);
        // The report runs on a separate thread, so page selection does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                wall.reportWallImageShow(position);
            }
        }).start();
    }

}
