/*
 * Hosts the image picker screen, reading the select mode, select count and camera flag from the
 * launching intent and handing them to TImageViewerFragment in a bundle. onCreate sets up a custom
 * toolbar, reads the intent, and adds the fragment only on a fresh start, because after recreation
 * the fragment manager restores the fragment it already holds. A single selection or a camera shot
 * ends the activity with RESULT_OK and the chosen file's path under "image_file_path"; the
 * per-image select and unselect callbacks do nothing here.
 */
package geek.tian.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import geek.tian.TImageSelector;
import geek.tian.imagepicker.R;
import geek.tian.utils.TConfig;

import java.io.File;

public class TImageViewerAct extends AppCompatActivity implements TImageViewerFragment.Callback{
    private static final String TAG="TImageViewerAct";
    private TextView mToolbarTitleTv;
    private ImageView mToolbarBackImg;

    private TImageSelector.SelectMode mSelectMode= TConfig.DEFAULT_SELECT_MODE;
    /**
     * The default of 3 matches the fallback that initIntent uses when the extra is absent.
     */
    private int mSelectedCount=3;
    private boolean mShowCamera=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_timage_viewer);
        initToolbar();
        // Must run before initView, which copies these intent-derived fields into the fragment's
        // arguments.
        initIntent();
        if(null==savedInstanceState){
            initView();
        }
    }

    private void initToolbar(){
        Toolbar tb= (Toolbar) findViewById(R.id.id_toolbar_timage_viewer);
        if(null!=tb){
            // Clears any existing toolbar children so that only the inflated custom layout, sized
            // to fill the toolbar, is shown.
            tb.removeAllViews();
            Toolbar.LayoutParams params=new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                    Toolbar.LayoutParams.MATCH_PARENT);
            View toolbarView= LayoutInflater.from(this).inflate(R.layout.toolbar_timage_viewer,
                    null,false);
            tb.addView(toolbarView,params);
            setSupportActionBar(tb);

            mToolbarTitleTv= (TextView) tb.findViewById(R.id.id_title_toolbar);
            mToolbarTitleTv.setText(R.string.str_select_image);

            mToolbarBackImg= (ImageView) tb.findViewById(R.id.id_back_toolbar);
            mToolbarBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back icon closes the screen without calling setResult, so the caller
                    // gets the default canceled result.
                    finish();
                }
            });
        }
    }

    private void initView(){
        Bundle bundle=new Bundle();
        // The argument keys use the same names as the intent extras read in initIntent, including
        // the "select_mdoe" spelling.
        bundle.putInt("select_count",mSelectedCount);
        bundle.putSerializable("select_mdoe",mSelectMode);
        bundle.putBoolean("show_camera",mShowCamera);

        Fragment fragment=Fragment.instantiate(this,TImageViewerFragment.class.getName(),bundle);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.id_flayout_timage_viewer,fragment)
                .commit();
    }

    private void initIntent(){
        mSelectMode= (TImageSelector.SelectMode) getIntent().getSerializableExtra("select_mdoe");
        mSelectedCount=getIntent().getIntExtra("select_count",3);
        mShowCamera=getIntent().getBooleanExtra("show_camera",false);

        Log.i(TAG,"---SelectMode="+mSelectMode.name()+"---SelectCount="
                +mSelectedCount+"---ShowCamera="+mShowCamera);
    }

    //TImageViewerFragment.Callback////////////////////////////////////
    @Override
    public void onSingleImageSelected(String filePath){
        Intent intent=new Intent();
        intent.putExtra("image_file_path",filePath);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onImageSelected(String filePath){

    }

    @Override
    public void onImageUnselected(String filePath){

    }

    @Override
    public void onCameraShot(File imageFile){
        Intent intent=new Intent();
        // A camera photo is returned the same way as a picked image, as an absolute path, so the
        // caller handles both cases alike.
        intent.putExtra("image_file_path",imageFile.getAbsolutePath());
        setResult(RESULT_OK,intent);
        finish();
    }
}
