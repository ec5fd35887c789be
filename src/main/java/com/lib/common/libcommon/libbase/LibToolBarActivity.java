/*
 * Wraps each layout a subclass sets in a container built by ZLibToolBarHelper, makes the helper's
 * Toolbar the support action bar, and fills it with a ZLibToolBarLayout showing the activity
 * title. Both setContentView overloads end in the View one, which must run after onCreate since it
 * uses the inherited inflater. Selecting home finishes the activity.
 */
package com.lib.common.libcommon.libbase;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lib.common.libcommon.R;

public class LibToolBarActivity extends LibBaseActivity {
    private ZLibToolBarHelper mToolBarHelper=null;
    public Toolbar toolbar=null;
    public ZLibToolBarLayout myToolBar=null;
    /**
     * Null unless the theme sets windowDrawsSystemBarBackgrounds, in which case it is the helper's
     * insets container.
     */
    public ZLibScrimInsetsFrameLayout statueBar=null;
    @Override
    public void setContentView(int layoutResID) {
        // A null parent drops the layout's root params; the helper adds the view with MATCH_PARENT
        // params instead.
        setContentView(inflater.inflate(layoutResID,null));
    }
    @Override
    public void setContentView(View view) {
        mToolBarHelper=new ZLibToolBarHelper(this,view);
        toolbar=mToolBarHelper.getToolBar();
        statueBar=mToolBarHelper.getStatueBar();
        setSupportActionBar(toolbar);
        onCreateCustomToolBar(toolbar);
        super.setContentView(mToolBarHelper.getContentView());
    }
    public void onCreateCustomToolBar(Toolbar toolbar){
        toolbar.setContentInsetsRelative(0,0);
        toolbar.removeAllViews();
        myToolBar = (ZLibToolBarLayout) inflater.inflate(R.layout.lib_base_custom_bar,null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        myToolBar.setTitle(getTitle().toString());
        setTitle("");
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.addView(myToolBar, lp);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
