/*
 * Shows a chosen local picture with its sticky tags as the header of a list and collects a
 * description before a post is published. initIntent supplies the picture path and sticky list.
 * initView builds the header, sizes the description area once after the first measure and attaches
 * a live length check. initData turns the toolbar confirm text into the publish action. Publishing
 * does no upload here: it packs the path, text and stickies into a ZCardMessage and returns it to
 * the caller as an OK result.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZShuiYinAdapter;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.community.ZCardSticky;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZInputSizeChange;
import com.calrenor.palm.kitchen.view.ZTagDragLayout;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布post
 */

public class ZPublishActivity extends ZToolBarActivity {
    /**
     * Local file path of the picture; it also becomes the message image on publish.
     */
    private String mPath;
    private ImageView mPic;
    private WrapRecyclerView mRecyclerView;
    private View mHeaderView;
    private List<Integer> mResIds;
    private ZShuiYinAdapter mAdapter;

    private ZTagDragLayout mDragLayout;
    /**
     * Sticky tags passed in by the caller; drawn on the drag layout and returned as the message
     * topics.
     */
    private List<ZCardSticky> mStickies;

    private ZInputSizeChange mInputSizeChange;
    private LinearLayout mDescLayout;

    private EditText mEditText;
    private TextInputLayout mInputLayout;
    /**
     * Measured height of the input container, read once in onPreDraw.
     */
    private int mLayoutHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);

    }

    @Override
    public void initIntent() {
        super.initIntent();
        mPath = getIntent().getStringExtra("intent_pic_path");
        mStickies = (List<ZCardSticky>) getIntent().getSerializableExtra(
                "intent_sticky_list");
    }

    @Override
    public void initView() {
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_publish_header);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mHeaderView = inflater.inflate(R.layout.header_publish_img, mRecyclerView, false);
        mPic = (ImageView) mHeaderView.findViewById(R.id.id_crop_pic);
        mDragLayout = (ZTagDragLayout) mHeaderView.findViewById(R.id.id_tag_drag_layout);
        // Tags are placed on the drag layout before the header is added to the list.
        mDragLayout.addStickyTag(mStickies);

        mRecyclerView.addHeaderView(mHeaderView);

        mInputSizeChange = (ZInputSizeChange) findView(R.id.id_publish_input_change);
        mDescLayout = (LinearLayout) findView(R.id.id_desc_layout);
        ViewTreeObserver viewTreeObserver = mInputSizeChange.getViewTreeObserver();
        // 监听视图树发生改变的时候,选择器设定高度
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the sizing run only on the first pre-draw pass
                // instead of before every draw.
                mInputSizeChange.getViewTreeObserver().removeOnPreDrawListener(this);// 移除视图数发改变监听
                mLayoutHeight = mInputSizeChange.getMeasuredHeight();// 获取布局高度
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDescLayout
                        .getLayoutParams();
                // The description area gets the container height minus the screen width, e.g. 1600
                // − 1080 = 520 px, cast to int.
                layoutParams.height = (int) (mLayoutHeight - ZComUtil.getScreenWidth());
                mDescLayout.setLayoutParams(layoutParams);
                ZLogUtil.v("zgy", "==========mLayoutHeight===========" + mLayoutHeight);
                // Returning true lets the current drawing pass go ahead.
                return true;
            }
        });
        mResIds = new ArrayList<>();
        mAdapter = new ZShuiYinAdapter(mResIds, context);
        mRecyclerView.setAdapter(mAdapter);

        // Loaded as a local image from the path given by the caller.
        imageLoader.loadNormalImage(mPath, mPic, ZIImageLoader.LoadType.LOADING_LOCAL);
        mInputLayout = (TextInputLayout) findViewById(R.id.til);

        // This is the same field the publish action reads later.
        mEditText = mInputLayout.getEditText();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on each edit; at 201 characters the error is turned on, and going back to 200
            // turns it off again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This live check counts the raw length, the same as the publish check.
                if (s.length() > 200) {
                    // 这里就要设置提示信息了,注意要在TextInputLayout上设置
                    mInputLayout.setErrorEnabled(true);
                    mInputLayout.setError("描述不能超过200个字");
                } else {
                    mInputLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // The confirm text becomes the publish button.
        myToolBar.getTextConfirm().setText("发布");
        myToolBar.setOnTextConfirmListener(new ZToolBarLayout.OnTextConfirmListener() {
            @Override
            public void onViewClick(View v) {
                // The limit matches the live check: exactly 200 characters passes, while 201 shows
                // a toast and nothing is returned.
                if (mEditText.getText().length() > 200) {
                    showToast("描述不能超过200字");
                    return;
                }
                Intent intent = new Intent();
                ZCardMessage cardMessage = new ZCardMessage();
                cardMessage.setImage(mPath);
                cardMessage.setContent(mEditText.getText().toString());
                cardMessage.setTopics(mStickies);
                // The caller receives the message under "intent_publish_post" with RESULT_OK;
                // closing any other way sets no result here.
                intent.putExtra("intent_publish_post", cardMessage);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

}
