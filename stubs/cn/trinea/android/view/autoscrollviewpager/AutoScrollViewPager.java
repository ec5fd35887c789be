// Working replacement of AutoScrollViewPager (cn.trinea): a ViewPager that turns to the next page on a
// timer, wrapping round after the last page.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The library's pager by default pauses while a finger is down and resumes on lift; this one
 * ignores touch and keeps turning pages.
 */
public class AutoScrollViewPager extends ViewPager {

    private long mInterval = 1500;
    private boolean mScrolling;

    private final Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            if (mScrolling) {
                postDelayed(this, mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        removeCallbacks(mScroll);
        mScrolling = true;
        postDelayed(mScroll, mInterval);
    }

    public void stopAutoScroll() {
        mScrolling = false;
        removeCallbacks(mScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            removeCallbacks(mScroll);
            postDelayed(mScroll, mInterval);
        }
    }
}
