/*
 * Hosts ZCardMoreFragment for one topic and runs card posting from picking a picture to uploading
 * it. A post tap, after login, opens a single-select image picker with request 8000. The picked
 * path goes to ZCropPicActivity under POST_CARD_REQUEST, and the card that comes back is handed to
 * postCard. postCard's callbacks then swap the post button for a progress row, show the upload
 * percent, offer retry and delete on failure, and on success add the card to the fragment if its
 * topic matches this screen's title. The listener is registered in onCreate and removed in
 * onDestroy.
 */
package com.calrenor.palm.kitchen.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.floatdown.FloatActionLayout;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.core.ZPostCardMessageImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.community.ZCardSticky;
import com.calrenor.palm.kitchen.ui.community.ZCropPicActivity;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;

import geek.tian.TImageSelector;

public class ZCardMoreActivity extends ZToolBarActivity implements View.OnClickListener,
		ZPostCardMessageImpl.PostCardListener {

	private FragmentTransaction fragmentTransaction;
	private ZCardMoreFragment cardMoreFragment;
	/**
	 * Request code for the crop screen, whose result carries the card to post.
	 */
	private final int POST_CARD_REQUEST = 2;
	private TextView mPostTips;
	private String mTopicTitle;
	private String mTopicId;
	private String mMarrow;
	private ImageView mPostImg;
	private LinearLayout mPostLayout;
	private LinearLayout mPostTipLayout;
	private LinearLayout mOperateLayout;
	private ZDialogUtil mDialogUtil;
	public FloatActionLayout mFloatActionLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		androidOreoStatusbarAdpter();
		setContentView(R.layout.activity_card_more);
		mDialogUtil = new ZDialogUtil(this);
		mFloatActionLayout = (FloatActionLayout) findView(R.id.id_float_layout);
		findView(R.id.id_post_btn).setOnClickListener(this);
		findView(R.id.id_post_re_try_btn).setOnClickListener(this);
		findView(R.id.id_post_delete_btn).setOnClickListener(this);
		mPostLayout = (LinearLayout) findView(R.id.id_post_btn_layout);
		mPostTipLayout = (LinearLayout) findView(R.id.id_post_ing_layout);
		mOperateLayout = (LinearLayout) findView(R.id.id_operate_layout);
		mPostImg = (ImageView) findView(R.id.id_post_img);
		mPostTips = (TextView) findView(R.id.id_post_tips);
		// After recreation the fragment manager already holds the fragment. A new one with topic
		// and marrow arguments is therefore added only on first creation.
		cardMoreFragment = (ZCardMoreFragment) getSupportFragmentManager().findFragmentById(R.id.id_frame_container);
		if (cardMoreFragment == null) {
			cardMoreFragment = new ZCardMoreFragment();
			Bundle bundle = new Bundle();
			bundle.putString("intent_card_message_list_topic_id", mTopicId);
			bundle.putString("intent_card_message_list_marrow_id", mMarrow);
			cardMoreFragment.setArguments(bundle);
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.id_frame_container, cardMoreFragment);
			fragmentTransaction.commit();
		}
		postCard.registerPostListener(this);
	}

	@Override
	public void initIntent() {
		super.initIntent();
		mTopicTitle = getIntent().getStringExtra("intent_card_message_list_title");
		mTopicId = getIntent().getStringExtra("intent_card_message_list_topic_id");
		mMarrow = getIntent().getStringExtra("intent_card_message_list_marrow_id");
		myToolBar.setTitle(mTopicTitle);
		// A missing or empty marrow id falls back to "0", the same default the fragment applies.
		if (TextUtils.isEmpty(mMarrow)) {
			mMarrow = "0";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Requests 1 and 8000 both open the crop screen and differ only in the extra that
			// holds the picture path. A null result returns early.
			case 1:
				if (resultCode == RESULT_OK) {
					if (data == null) {
						return;
					}
					Intent cropIntent = new Intent(context, ZCropPicActivity.class);
					cropIntent.putExtra("intent_pic_path", data.getStringExtra
							("picPath"));
					startActivityForResult(cropIntent, POST_CARD_REQUEST);
				}
				break;
			case POST_CARD_REQUEST:
				if (resultCode == RESULT_OK) {
					final ZCardMessage cardMessage = (ZCardMessage) data
							.getSerializableExtra
							("intent_publish_post");
					postCard.postCardMessage(cardMessage);
				}
				break;
			// 图片选择器返回
			case 8000:
				if (resultCode == RESULT_OK) {
					if (data == null) {
						return;
					}
					Intent cropIntent = new Intent(context, ZCropPicActivity.class);
					cropIntent.putExtra("intent_pic_path", data.getStringExtra
							("image_file_path"));
					startActivityForResult(cropIntent, POST_CARD_REQUEST);
				}
				break;
			case 3:
				if (resultCode == RESULT_OK) {
					// A successful result for request 3 reloads the fragment's list.
					cardMoreFragment.RefreshData();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPostStart(ZCardMessage cardMessage) {
		showToast("作品已发送到社区");
		mPostLayout.setVisibility(View.GONE);
		mPostTipLayout.setVisibility(View.VISIBLE);
		imageLoader.loadNormalImage(cardMessage.getImage(), mPostImg, ZIImageLoader.LoadType
				.LOADING_LOCAL);
		mPostTips.setText("正在发送,请稍等");
		mOperateLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPostUploadPercent(float percent) {
		// Progress above 1 is held at 0.97, so the text stops at 97% until success. For example,
		// 0.456 shows 45% because the cast truncates.
		if (percent > 1f) {
			percent = 0.97f;
		}
		int per = (int) (percent * 100);
		mPostTips.setText("正在发送，已发送" + per + "%");
	}

	@Override
	public void onPostFailure(String error) {
		mPostTips.setText("发送失败");
		// Brings back the retry and delete buttons that onPostStart hid.
		mOperateLayout.setVisibility(View.VISIBLE);
		showToast("发送失败," + error);
	}

	@Override
	public void onPostSuccess(ZCardMessage cardMessage) {
		mPostTipLayout.setVisibility(View.GONE);
		mPostLayout.setVisibility(View.VISIBLE);
		// The card is inserted locally only when its first topic name equals this screen's title.
		// Before it is added at the top, it is given day 2 and the time label 今天.
		if (cardMessage.getTopics().size() > 0 && mTopicTitle.equals(((ZCardSticky) cardMessage.getTopics()
				.get(0)).getTopic_name())) {
			cardMessage.setWai_day(2);
			cardMessage.setWai_time("今天");
			cardMoreFragment.addData(cardMessage);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.id_post_btn:
				if (userManager.isLoginAndLogin(this, 21)) {
					// Only one post at a time: while one is uploading, a toast blocks a new one. A
					// leftover unsent message offers resend (postCardMessage with null) or delete
					// instead of picking a new picture.
					if (postCard.isPosting()) {
						showToast("请等待其他帖子发送完");
					} else {
						if (postCard.postingMessage() != null) {
							mDialogUtil.showDoubleDialog("提示", "您有未发送完成的帖子", "重新发送", "删除", new
									DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int
												i) {
											postCard.postCardMessage(null);
										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int
												i) {
											postCard.deletePostCard();
										}
									});
						} else {
							// Request 8000 matches the image-selector case in onActivityResult.
							TImageSelector.build(this).setmSelectedMode(TImageSelector
									.SelectMode
									.SINGLE_SELECT)
									.setShowCamera(true).open(8000);
						}
					}
				}
				break;
			case R.id.id_post_re_try_btn:
				mOperateLayout.setVisibility(View.GONE);
				mPostTips.setText("正在重新发送,请稍等");
				// Passes null, the same call the dialog's resend choice makes.
				postCard.postCardMessage(null);
				break;
			case R.id.id_post_delete_btn:
				// Deleting brings back the post button and hides the progress row.
				postCard.deletePostCard();
				mPostLayout.setVisibility(View.VISIBLE);
				mPostTipLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		postCard.unregisterPostListener(this);
	}
}
