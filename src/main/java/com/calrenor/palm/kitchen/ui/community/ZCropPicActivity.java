/*
 * Prepares one picked image for a post. It shows the image in a square gesture view and offers
 * watermark stickers to drag onto it, plus two fit modes. On confirm, it saves the clipped image
 * and hands it to ZAddTagActivity. The image path arrives through INTENT_PIC_PATH, and the
 * ZCardMessage that ZAddTagActivity returns is passed back to the caller under INTENT_PUBLISH_POST
 * with RESULT_OK.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.gallery.selectpic.imageloader.ToolUtil;
import com.common.lib.guestureimageview.GestureImageView;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.imageloader.core.ZSimpleListener;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZShuiYinAdapter;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.utils.ZFileUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZTagDragLayout;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.lib.common.libcommon.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :- 裁切图片
 */
public class ZCropPicActivity extends ZToolBarActivity implements View.OnClickListener {

    public static final String INTENT_PIC_PATH = "intent_pic_path";
    public static final String INTENT_PUBLISH_POST = "intent_publish_post";
    /**
     * Local path of the picked image, read in initIntent; an empty one closes the activity.
     */
    private String mPath;
    private FrameLayout mCropLayout;
    private GestureImageView mGestureImageView;
    private ZTagDragLayout mDragLayout;
    private LinearLayout mCropBtn;
    private LinearLayout mShuiYinBtn;
    private LinearLayout mShuiYinLayout;
    private LinearLayout mCropConLayout;
    private RecyclerView mRecyclerView;
    /**
     * Drawable ids of the twelve watermark stickers, built in initData and indexed by adapter
     * position.
     */
    private List<Integer> mResIds;
    private ImageView mCropCropBtn;
    private ImageView mCropNormalBtn;
    private ZShuiYinAdapter mAdapter;
    /**
     * Request code for ZAddTagActivity, handled in onActivityResult.
     */
    private final int ADD_TAG_REQUEST = 1654;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_card_crop );
    }

    @Override
    public void initView() {
        mCropLayout = ( FrameLayout ) findView( R.id.id_crop_img_layout );
        mGestureImageView = ( GestureImageView ) findView( R.id.id_gesture_img );
        mDragLayout = ( ZTagDragLayout ) findView( R.id.id_drag_layout );

        // Runs once, on the first draw, when the width is known. The height is set to the width to
        // make the crop area square, and the image is loaded at half that width on each side, e.g.
        // a 1080-pixel width asks for 540×540.
        mCropLayout.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mCropLayout.getViewTreeObserver().removeOnPreDrawListener( this );
                ViewGroup.LayoutParams params = mCropLayout.getLayoutParams();
                params.height = mCropLayout.getWidth();
                mCropLayout.setLayoutParams( params );
                ImageSize imageSize = new ImageSize( mCropLayout.getMeasuredWidth() / 2, mCropLayout.getMeasuredWidth() / 2 );
                imageLoader.loadImage( mPath, imageSize, new ZSimpleListener() {
                    @Override
                    public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage ) {
                        mGestureImageView.setImageBitmap( ToolUtil.fixAutoOrientation( mPath, loadedImage ) );
                    }
                }, ZIImageLoader.LoadType.LOADING_LOCAL );
                return true;
            }
        } );

        mRecyclerView = ( RecyclerView ) findView( R.id.id_shui_yin_recycler );


        initToolBar();
        mCropBtn = ( LinearLayout ) findView( R.id.id_convert_crop_btn );
        mShuiYinBtn = ( LinearLayout ) findView( R.id.id_convert_shui_yin_btn );
        // The watermark mode is active at start: its panel and the drag layer are shown and the
        // crop controls are hidden. onClick switches between the two modes.
        mShuiYinBtn.setSelected( true );
        mCropBtn.setOnClickListener( this );
        mShuiYinBtn.setOnClickListener( this );
        mShuiYinLayout = ( LinearLayout ) findView( R.id.id_shui_yin_layout );
        mCropConLayout = ( LinearLayout ) findView( R.id.id_crop_layout );
        mCropConLayout.setVisibility( View.GONE );
        mShuiYinLayout.setVisibility( View.VISIBLE );
        mDragLayout.setVisibility( View.VISIBLE );
        mCropCropBtn = ( ImageView ) findView( R.id.id_crop_btn );
        mCropNormalBtn = ( ImageView ) findView( R.id.id_crop_normal_btn );
        mCropCropBtn.setOnClickListener( this );
        mCropNormalBtn.setOnClickListener( this );
    }


    /**
     * 图片处理
     *
     * @param bitmap 原始图片
     * @return 处理以后的图片
     */
    public Bitmap process( Bitmap bitmap ) {
        // Recompresses the bitmap as JPEG at quality 60 and decodes it back. When decoding
        // succeeds, the input bitmap is recycled and must not be used again; otherwise the input
        // is returned unchanged.
        Bitmap newBitmap;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress( Bitmap.CompressFormat.JPEG, 60, baos );
        ByteArrayInputStream isBm = new ByteArrayInputStream( baos.toByteArray() );
        newBitmap = BitmapFactory.decodeStream( isBm, null, null );
        if ( null != newBitmap ) {
            bitmap.recycle();
            return newBitmap;
        } else {
            return bitmap;
        }
    }

    private void initToolBar() {
        myToolBar.getTextConfirm().setText( "继续" );
        myToolBar.setOnTextConfirmListener( new ZToolBarLayout.OnTextConfirmListener() {
            @Override
            public void onViewClick( View v ) {
                // Nothing happens when no output file can be created or written.
                File targetFile = ZFileUtil.getOutputMediaFile();
                if ( targetFile != null ) {
                    // The drag layer's background and corner icons are hidden before saving. They
                    // are shown again if saving fails here or if the tag screen is canceled.
                    mDragLayout.hideBg();
                    mDragLayout.isShowAngleIcon( false );
                    // A null result from saveImageInLocalFile means the save failed, so the screen
                    // returns to editing and the tag screen is not opened.
                    if ( BitmapUtil.saveImageInLocalFile( targetFile, mGestureImageView.clip() ) == null ) {
                        mDragLayout.showBg();
                        mDragLayout.isShowAngleIcon( true );
                        return;
                    }
                    Intent intent = new Intent( ZCropPicActivity.this, ZAddTagActivity.class );
                    intent.putExtra( INTENT_PIC_PATH, targetFile.getPath() );
                    startActivityForResult( intent, ADD_TAG_REQUEST );
                }
            }
        } );
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mPath = getIntent().getStringExtra( INTENT_PIC_PATH );
        // With no path there is nothing to edit. Otherwise the path is stored under the upload key
        // that ZCommunityFragment's delete button reads.
        if ( TextUtils.isEmpty( mPath ) ) {
            finish();
        } else {
            ZComParams.saveParamsList( "param_upload_file_path", mPath );
        }
    }

    @Override
    public void initData() {
        mResIds = new ArrayList<Integer>();
        String packageName = getApplicationContext().getPackageName();
        // Looks up the drawables shuiyin1 to shuiyin12 by name; a name with no drawable yields id
        // 0, which is still added.
        for ( int i = 1; i <= 12; i++ ) {
            ZLogUtil.d( "zgx", "context===========" + context );
            int resID = getResources().getIdentifier( "shuiyin" + i, "drawable", packageName );
            mResIds.add( resID );
        }
        mAdapter = new ZShuiYinAdapter( mResIds, context );
        mRecyclerView.setAdapter( mAdapter );
        LinearLayoutManager layoutManager = new LinearLayoutManager( context );
        layoutManager.setOrientation( LinearLayoutManager.HORIZONTAL );
        mRecyclerView.setLayoutManager( layoutManager );
        mAdapter.setOnItemClickListener( new ZBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position, long resId ) {
                // Records the tapped position as a statistics event, then adds that sticker to the
                // drag layer; each tap adds another sticker.
                Map arrayMap = new HashMap();
                arrayMap.put( "水印", "水印 " + position );
                statistical.onEvent( context, "statistical_shuiyin", arrayMap );
                mDragLayout.addImageResId( mResIds.get( position ) );
            }
        } );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Canceling the tag screen returns to editing with the decorations that the save step hid.
        // OK copies the card message into a new result intent and closes.
        if ( requestCode == ADD_TAG_REQUEST && resultCode == RESULT_CANCELED ) {
            mDragLayout.showBg();
            mDragLayout.isShowAngleIcon( true );
        } else if ( requestCode == ADD_TAG_REQUEST && resultCode == RESULT_OK ) {

            Intent intent = new Intent();
            ZCardMessage cardMessage = ( ZCardMessage ) data.getSerializableExtra( INTENT_PUBLISH_POST );
            intent.putExtra( INTENT_PUBLISH_POST, cardMessage );
            setResult( RESULT_OK, intent );
            finish();
        }
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.id_convert_crop_btn:
                mShuiYinBtn.setSelected( false );
                mCropBtn.setSelected( true );
                mShuiYinLayout.setVisibility( View.GONE );
                // INVISIBLE rather than GONE keeps the drag layer's space and its placed stickers
                // while crop mode is shown.
                mDragLayout.setVisibility( View.INVISIBLE );
                mCropConLayout.setVisibility( View.VISIBLE );
                break;
            case R.id.id_convert_shui_yin_btn:
                mCropBtn.setSelected( false );
                mShuiYinBtn.setSelected( true );
                mShuiYinLayout.setVisibility( View.VISIBLE );
                mDragLayout.setVisibility( View.VISIBLE );
                mCropConLayout.setVisibility( View.GONE );
                break;
            case R.id.id_crop_btn:
                mGestureImageView.fixHWrap();
                break;
            case R.id.id_crop_normal_btn:
                mGestureImageView.fixWWrap();
                break;

        }
    }
}
