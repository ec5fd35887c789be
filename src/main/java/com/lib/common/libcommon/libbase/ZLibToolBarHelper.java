/*
 * Builds an activity root view: a FrameLayout, or a ZLibScrimInsetsFrameLayout when the theme sets
 * windowDrawsSystemBarBackgrounds, holding the caller's view and a Toolbar inflated from
 * lib_base_toolbar. The constructor order matters: initContentView picks the container,
 * initUserView adds the view with a top margin of the action bar size unless the theme overlays
 * the bar, and initToolBar adds the toolbar last so it draws above that view. With insets, a
 * callback keeps the toolbar below the top inset and the view above the bottom one.
 */
package com.lib.common.libcommon.libbase;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lib.common.libcommon.R;

public class ZLibToolBarHelper {
    /**
     * The getBoolean and getDimension calls below read these by index: 0 overlay, 1 bar size, 2
     * system bar backgrounds.
     */
    private static int[] ATTRS = new int[]{
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize,
            android.R.attr.windowDrawsSystemBarBackgrounds
    };
    private Context mContext=null;
    private LayoutInflater mInflater=null;
    private FrameLayout mContentView=null;
    private ZLibScrimInsetsFrameLayout mInsetsFrameLayout=null;
    private Toolbar mToolBar=null;
    private View mUserView=null;


    public ZLibToolBarHelper(Context context, View userView){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        initContentView();
        initUserView(userView);
        initToolBar();
    }
    private void initContentView(){
        TypedArray ta=mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean windowDrawsSystemBarBackgrounds = ta.getBoolean(2, false);
        ta.recycle();

        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        if (windowDrawsSystemBarBackgrounds ) {
            mInsetsFrameLayout=new ZLibScrimInsetsFrameLayout(mContext);
            mInsetsFrameLayout.setLayoutParams(params);
        }else{
            mContentView=new FrameLayout(mContext);
            mContentView.setLayoutParams(params);
        }

    }
    private void initToolBar(){
        // With a non-null root, inflate attaches the toolbar layout to the container and returns
        // the container, so the Toolbar is then found by id inside it.
        View view=mInflater.inflate(R.layout.lib_base_toolbar,null==mInsetsFrameLayout?mContentView:mInsetsFrameLayout);
        mToolBar=(Toolbar)view.findViewById(R.id.lib_id_tool_bar);
        if(null!=mInsetsFrameLayout){
            mInsetsFrameLayout.setOnInsetsCallback(new ZLibScrimInsetsFrameLayout.OnInsetsCallback() {
                @Override
                public void onInsetsChanged(Rect insets) {
                    ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams)mToolBar.getLayoutParams();
                    marginLayoutParams.topMargin=insets.top;
                    int topM=insets.top;
                    // insets.top is raised by the toolbar height here and set back to topM at the
                    // end, so the Rect leaves this callback unchanged.
                    insets.top+=mToolBar.getHeight();
                    mToolBar.setLayoutParams(marginLayoutParams);

                    marginLayoutParams=(ViewGroup.MarginLayoutParams)mUserView.getLayoutParams();
                    // Only the bottom inset reaches the user view; its top margin stays the action
                    // bar size set in initUserView.
                    marginLayoutParams.bottomMargin=insets.bottom;
                    mUserView.setLayoutParams(marginLayoutParams);
                    insets.top=topM;
                }
            });
        }

    }
    private void initUserView(View view){
        mUserView=view;
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        TypedArray ta=mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean overlay=ta.getBoolean(0,false);
        int actionBarSize=(int)ta.getDimension(1,(int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        ta.recycle();
        params.topMargin=overlay?0:actionBarSize;
        // mContentView is null exactly when initContentView built the insets layout, so one of the
        // two containers always receives the view.
        if(null==mContentView){
            mInsetsFrameLayout.addView(mUserView,params);
        }else{
            mContentView.addView(mUserView,params);
        }
    }
    public FrameLayout getContentView(){
        return null==mContentView?mInsetsFrameLayout:mContentView;
    }
    public Toolbar getToolBar(){
        return mToolBar;
    }
    public ZLibScrimInsetsFrameLayout getStatueBar(){
        return mInsetsFrameLayout;
    }
}
