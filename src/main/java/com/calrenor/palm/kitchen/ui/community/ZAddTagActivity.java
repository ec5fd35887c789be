/*
 * Shows a locally stored picture in a square frame and lets the user attach one topic from a grid
 * as a sticky tag on a drag layout over it. Picking a topic clears every other selection, so at
 * most one sticky is held, and picking it again removes it and hides the confirm button. The "继续"
 * button starts ZPublishActivity with the picture path and the drag layout's child positions. When
 * that screen returns RESULT_OK, its published post is passed back to this activity's caller and
 * the activity closes.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZAddTagAdapter;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.community.ZCardSticky;
import com.calrenor.palm.kitchen.entity.config.ZTopic;
import com.calrenor.palm.kitchen.view.ZTagDragLayout;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 添加贴纸位置
 */
public class ZAddTagActivity extends ZToolBarActivity{
    private ImageView mPic;
    private String mPicPath;
    private ZTagDragLayout mDragLayout;
    private ZAddTagAdapter mAddTagAdapter;
    private GridView mGridView;
    private List<ZTopic> mTopics;
    private FrameLayout mPicLayout;
    /**
     * Holds the stickies handed to the drag layout; the selection logic keeps it at zero or one
     * entry.
     */
    private List<ZCardSticky> mSelectStickys;
    private TextView mConfirmBtn;
    /**
     * Request code used to start ZPublishActivity; onActivityResult only reacts to results
     * carrying it.
     */
    private final int PUBLISH_REQUEST=0x8888;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);
    }

    @Override
    public void initView() {
        mTopics=new ArrayList<>();
        mSelectStickys=new ArrayList<>();
        // addAll copies references only, so the loop below clears the select flag on the topic
        // objects themselves; this gives every topic an unselected starting state.
        mTopics.addAll(config.getTopics());
        for (int i = 0; i < mTopics.size(); i++) {
            mTopics.get(i).setSelect(false);
        }
        mAddTagAdapter=new ZAddTagAdapter(mTopics,context);
        mGridView=(GridView)findView(R.id.id_tag_grid);
        mGridView.setAdapter(mAddTagAdapter);
        mPicLayout=(FrameLayout)findView(R.id.id_add_tag_layout);
        mPic=(ImageView)findView(R.id.id_crop_pic);
        mDragLayout=(ZTagDragLayout) findView(R.id.id_tag_drag_layout) ;
        initToolBar();
        // Width is known only after layout, so the frame is made square just before its first
        // draw.
        mPicLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this run once; otherwise every later draw
                // would reset the height again.
                mPicLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams param=mPicLayout.getLayoutParams();
                param.height=mPicLayout.getWidth();
                mPicLayout.setLayoutParams(param);
                return true;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shown first for either branch; the deselect branch hides it again below.
                mConfirmBtn.setVisibility(View.VISIBLE);
                if (mTopics.get(position).isSelect()){
                    // Passing null clears the tag shown on the drag layout.
                    mDragLayout.addStickyTag(null);
                    mTopics.get(position).setSelect(false);
                    mAddTagAdapter.notifyDataSetChanged();
                    mConfirmBtn.setVisibility(View.INVISIBLE);
                    removeSticky(mTopics.get(position).getId());
                }else {
                    // Selecting a new topic deselects all others and drops the old sticky, so only
                    // one topic is ever tagged.
                    for (int i = 0; i < mTopics.size(); i++) {
                        mTopics.get(i).setSelect(false);
                    }
                    mSelectStickys.clear();
                    mTopics.get(position).setSelect(true);
                    ZCardSticky sticky=new ZCardSticky();
                    sticky.setId(mTopics.get(position).getId());
                    sticky.setTopic_name(mTopics.get(position).getTopic_name());
                    mSelectStickys.add(sticky);
                    mAddTagAdapter.notifyDataSetChanged();
                    // The drag layout receives the shared list, which now holds exactly the one
                    // new sticky.
                    mDragLayout.addStickyTag(mSelectStickys);
                }
            }
        });
    }

    /**
     * Removes only the first sticky whose id matches; a null id throws NullPointerException
     * because equals is called on it.
     */
    private void removeSticky(String id) {
        for (int i = 0; i < mSelectStickys.size(); i++) {
            if (id.equals(mSelectStickys.get(i).getId())){
                mSelectStickys.remove(i);
                break;
            }
        }
    }

    @Override
    public void initData() {
        imageLoader.loadNormalImage(mPicPath, mPic, ZIImageLoader.LoadType.LOADING_LOCAL);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mPicPath=getIntent().getStringExtra("intent_pic_path");
        // A missing or empty path leaves nothing to show or publish, so the activity is closed.
        if (TextUtils.isEmpty(mPicPath)){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==PUBLISH_REQUEST&&resultCode==RESULT_OK){
            Intent intent=new Intent();
            // The post is copied under the same key so this activity's caller receives it
            // unchanged.
            ZCardMessage cardMessage=(ZCardMessage) data.getSerializableExtra("intent_publish_post");
            intent.putExtra("intent_publish_post",cardMessage);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    private void initToolBar() {
        // Confirm stays hidden until a topic is selected, so the user cannot continue without a
        // tag.
        mConfirmBtn = myToolBar.getTextConfirm();
        myToolBar.getTextConfirm().setText("继续");
        myToolBar.setOnTextConfirmListener(new ZToolBarLayout.OnTextConfirmListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent=new Intent(ZAddTagActivity.this,ZPublishActivity.class);
                intent.putExtra("intent_pic_path",mPicPath);
                // The cast only succeeds if the list returned by childPosition() is a Serializable
                // type; otherwise it throws ClassCastException at click time.
                intent.putExtra("intent_sticky_list",(Serializable)mDragLayout.childPosition());
                startActivityForResult(intent, PUBLISH_REQUEST);
            }
        });
        mConfirmBtn.setVisibility(View.INVISIBLE);
    }
}
