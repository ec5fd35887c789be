package com.calrenor.palm.kitchen.base;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.view.ZScrimInsetsFrameLayout;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

/**
 * @ClassName: ZToolBarActivity
 * @Description: 带ToolBar的Activity基类
 * <p>
 * The layout is wrapped in a container holding the page and, above it, a Toolbar that carries
 * the custom ZToolBarLayout. When the theme draws the system bars the container is a
 * ZScrimInsetsFrameLayout (statueBar) that keeps the toolbar below the status bar.
 */
public abstract class ZToolBarActivity extends ZBaseActivity {
    /**
     * 0 windowDrawsSystemBarBackgrounds, 1 overlay, 2 actionBarSize: read by index.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.windowDrawsSystemBarBackgrounds,
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };
    public Toolbar toolbar;
    public ZToolBarLayout myToolBar;
    /**
     * Null when the theme does not draw system bar backgrounds.
     */
    public ZScrimInsetsFrameLayout statueBar;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(inflater.inflate(layoutResID, null));
    }

    /**
     * A new container and toolbar are built on every call, so the fields belong to the latest
     * content. initIntent, initView and initData run afterwards, with myToolBar ready.
     */
    @Override
    public void setContentView(final View view) {
        TypedArray ta = getTheme().obtainStyledAttributes(ATTRS);
        final boolean overlay = ta.getBoolean(1, false);
        final int actionBarSize = (int) ta.getDimension(2, getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        boolean drawsSystemBars = ta.getBoolean(0, false);
        ta.recycle();

        FrameLayout container;
        if (drawsSystemBars) {
            statueBar = new ZScrimInsetsFrameLayout(this);
            container = statueBar;
        } else {
            statueBar = null;
            container = new FrameLayout(this);
        }
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Without overlay the page starts below the toolbar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = overlay ? 0 : actionBarSize;
        container.addView(view, params);

        // Added after the page, so it draws on top of it.
        toolbar = new Toolbar(this);
        container.addView(toolbar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, actionBarSize));
        if (statueBar != null) {
            statueBar.setOnInsetsCallback(new ZScrimInsetsFrameLayout.OnInsetsCallback() {
                @Override
                public void onInsetsChanged(Rect insets) {
                    // Pushes the toolbar below the status bar and keeps the page clear of the
                    // navigation bar.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                    lp.topMargin = insets.top;
                    toolbar.setLayoutParams(lp);
                    lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    lp.topMargin = overlay ? 0 : actionBarSize + insets.top;
                    lp.bottomMargin = insets.bottom;
                    view.setLayoutParams(lp);
                }
            });
        }
        setSupportActionBar(toolbar);
        onCreateCustomToolBar(toolbar);
        super.setContentView(container);
    }

    /**
     * 创建自定义ToolBar，子类可覆写后修改myToolBar
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
        // Drops any children the toolbar already had, leaving only the custom bar.
        toolbar.removeAllViews();
        myToolBar = new ZToolBarLayout(this);
        // The title moves into the custom bar, so the action bar does not draw it a second time.
        myToolBar.setTitle(getTitle() == null ? "" : getTitle().toString());
        setTitle("");
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.addView(myToolBar, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
