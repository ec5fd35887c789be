/*
 * Shows the current user's own card messages in a paged list with sticky headers, and lets the
 * user like, comment on or reply to them, share them, and post a new one. ZRecyclerViewPager asks
 * loadNext for each page, using the user's uid, and fills the shared mCardMessages list that
 * ZHeaderProductAdapter draws. Likes, new comments and new posts change that list in place and
 * then refresh the adapter. Comment and share requests go through ZReq, and their replies come
 * back through mZReqInterface. Posting runs through postCard, whose listener callbacks drive the
 * post status bar. initData uses views found in initView, so it must run after it.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.floatdown.FloatActionLayout;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZAttentionAdapter;
import com.calrenor.palm.kitchen.adapter.ZHeaderProductAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.api.ZVisitorAPI;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.core.ZPostCardMessageImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.ui.community.ZCropPicActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import geek.tian.TImageSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a post listener for its whole life (from onCreate to onDestroy), but as a
 * like listener only while paused. Taken together, its interfaces let the adapter, postCard and
 * syncTask call back into it.
 */
public class ZRecyclerProductActivity extends ZNetToolBarActivity<ZPageData<ZCardMessage>> implements ZLoadListener, View.OnClickListener, ZAsyncTaskImpl.OnZanListener
									, ZAttentionAdapter.ZanClickListener, ZAttentionAdapter.OnCommentCallBack, ZAttentionAdapter.ShareOnClickListener,
									ZPostCardMessageImpl.PostCardListener
{

	private static final String TAG = "ZRecyclerProductActivity";


	private RecyclerView mStickyView;
	private ZHeaderProductAdapter mStickyAdapter;

	/**
	 * The one list shared by the adapter and the pager. Code here adds to it at index 0 and
	 * changes its elements, then calls notifyDataSetChanged.
	 */
	private List<ZCardMessage>		mCardMessages;
	private ZPageResponse			mPageResponse;
	private ZVisitorAPI				mVisitorAPI;

	//评论
	private LinearLayout			mCommentLayout;
	private EditText				mEdit;
	private FloatActionLayout		mFloatActionLayout;

	/**
	 * mPostId, mParentComment and mContent are set before a comment is sent and read again when
	 * the CommentInsert reply arrives. They must therefore hold the same values from the send
	 * until the reply.
	 */
	private String					mPostId;
	/**
	 * A null value means a top-level comment; otherwise the new comment is a reply to this one.
	 * normalStatue clears it.
	 */
	private ZCardComment            mParentComment;
	private String 					mContent;

	//发帖
	private LinearLayout 	mPostLayout;
	private LinearLayout 	mPostTipLayout;
	private LinearLayout 	mOperateLayout;
	private ImageView 		mPostImg;
	private TextView 		mPostTips;

	private ZDialogUtil mDialogUtil;
	private ZShareUtil  mShareUtil;

	/**
	 * Request code for the crop screen. Its result carries the finished message to post.
	 */
	private final int POST_CARD_REQUEST = 99;

	/**
	 * Filled from the AppShare reply and read by every ShareCallBackImpl method, so sharing only
	 * works once that reply has arrived.
	 */
	private ZShare	mShare;
	private String 	mShareUrl;
	private String 	mImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		androidOreoStatusbarAdpter();

		setContentView(R.layout.activity_recycler_zproduct);

		// Registered here and removed in onDestroy, so post progress updates this screen even
		// while it is paused.
		postCard.registerPostListener(this);
	}

	@Override
	public void initView()
	{

		mStickyView = (RecyclerView) findView(R.id.id_product_recycler_sticky_view);
		findView(R.id.id_card_message_normal_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Kept in a field, not a local, because dealCommentInsertData uses the same text
				// to build the local copy of the comment.
				mContent = mEdit.getText().toString();
				if(TextUtils.isEmpty(mContent))
				{
					showToast("输入内容不能为空~");
				}
				else
				{
					sendComment();
				}
			}
		});
		mCommentLayout = (LinearLayout) findView(R.id.id_card_message_comment_layout);
		mEdit = (EditText) findView(R.id.id_edit_comment);
		mFloatActionLayout = (FloatActionLayout) findView(R.id.id_float_layout);

		findView(R.id.id_post_btn).setOnClickListener(this);
		findView(R.id.id_post_re_try_btn).setOnClickListener(this);
		findView(R.id.id_post_delete_btn).setOnClickListener(this);
		mPostLayout = (LinearLayout) findView(R.id.id_post_btn_layout);
		mPostTipLayout = (LinearLayout) findView(R.id.id_post_ing_layout);
		mOperateLayout = (LinearLayout) findView(R.id.id_operate_layout);
		mPostImg = (ImageView) findView(R.id.id_post_img);
		mPostTips = (TextView) findView(R.id.id_post_tips);

		// Links the floating layout to the list's scrolling. inputStatue and normalStatue hide and
		// show that layout.
		mFloatActionLayout.attachToRecyclerView(mStickyView);
	}



	@Override
	public void initData()
	{
		mCardMessages = new ArrayList<>();
		// Passing this twice makes the activity the pager's listener, so the pager calls back into
		// loadNext and emptyData.
		mPageResponse = new ZRecyclerViewPager(this, this);
		mDialogUtil = new ZDialogUtil(context);
		mVisitorAPI = new ZVisitorAPI();


		mStickyAdapter = new ZHeaderProductAdapter(mCardMessages, context);
		mStickyView.setAdapter(mStickyAdapter);
		// The cast assumes the object from bandScroller is a RecyclerView.OnScrollListener; if it
		// is not, a ClassCastException is thrown here.
		mStickyView.addOnScrollListener((RecyclerView.OnScrollListener) mPageResponse.bandScroller());

		LinearLayoutManager manager = new LinearLayoutManager(context);
		mStickyView.setLayoutManager(manager);
		StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mStickyAdapter);
		mStickyView.addItemDecoration(headersDecor);

		mStickyAdapter.setZanListener(this);
		mStickyAdapter.setCommentCallBack(this);
		mStickyAdapter.setShareOnClickListener(this);

		mShareUtil = new ZShareUtil(this);
		// The pager gets the same list and adapter that the view uses, so the pages it loads land
		// in mCardMessages and it can refresh the view itself.
		mPageResponse.setDataList(mCardMessages);
		mPageResponse.setAdapter(mStickyView.getAdapter());
		initLoadData();
	}

	@Override
	public void initLoadData()
	{
		super.initLoadData();
		mPageResponse.loadInitData();
	}

	@Override
	public void loadNext(int nextPage, ZResponseListener listener)
	{
		// Fetches the products of the logged-in uid for the given page. The pager's listener
		// receives the result directly, not onSuccessResponse.
		mVisitorAPI.getProduct(userManager.getUid(), nextPage, listener);
	}

	@Override
	public void emptyData()
	{
		// Without a net helper there is no tip icon to set up, so only the plain empty view is
		// shown.
		if(null == mNetHelper)
		{
			showEmptyView();
			return;
		}
		mNetHelper.setEmptyError("好厨艺就要让大家知道，拍照秀下吧", R.drawable.icon_photo);
		// The tip icon in the empty state acts like the post button. If a post is running it shows
		// a toast. If an unsent post is held it offers to resend or delete it. Otherwise it opens
		// the image picker.
		mNetHelper.getTipsIcon().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (postCard.isPosting())
				{
					showToast("请等待其他帖子发送完");
				} else if (postCard.postingMessage() != null)
				{

					mDialogUtil.showDoubleDialog("提示", "您有未发送完成的帖子", "重新发送", "删除",
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Passing null here, as the retry button also does, resends the
							// message postCard still holds instead of a new one.
							postCard.postCardMessage(null);
						}
					}, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							postCard.deletePostCard();
						}
					});
				}
				else
				{
					// Single-image picker with the camera on. Its result returns under request
					// code 8000 and is then sent to the crop screen.
					TImageSelector.build(ZRecyclerProductActivity.this)
							.setShowCamera(true)
							.setmSelectedMode(TImageSelector.SelectMode.SINGLE_SELECT)
							.open(8000);
				}
			}
		});
		showEmptyView();
	}

	private void sendComment()
	{
		mDialogUtil.showLoadingDialog("正在提交,请稍等...");
		// The parent id is null for a top-level comment. The reply is handled in getData,
		// getErrorData and doFinally below.
		ZReq.build(ZReqMethod.CommentInsert, mZReqInterface)
				.param(ZReqParams.CommentInsert(mPostId, mParentComment != null ? mParentComment.getId() : null ,String.valueOf(ZConstant.CommentType.Community.getTypeValue()), mContent))
				.send();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		// With the comment box focused, Back leaves input mode and consumes the event instead of
		// closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mEdit.hasFocus())
		{
			normalStatue();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}


	/**
	 * Opens the comment bar and shows the keyboard. The hint names the author being replied to
	 * when mParentComment is set.
	 */
	private void inputStatue()
	{
		mCommentLayout.setVisibility(View.VISIBLE);
		mEdit.requestFocus();
		if(mParentComment != null)
		{
			mEdit.setHint("回复 " + mParentComment.getNick());
		}
		else
		{
			mEdit.setHint("请输入点评内容");
		}
		showInputMethod(mEdit);
		mFloatActionLayout.setVisibility(View.GONE);
	}

	private void normalStatue()
	{
		// Clearing the parent first makes the next comment top-level unless onReplay sets it
		// again.
		mParentComment = null;
		mCommentLayout.setVisibility(View.GONE);
		hideInputMethod();
		mEdit.setText("");
		mEdit.clearFocus();
		mFloatActionLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// While paused the activity registers for like results, so onZan can update the list.
		// onResume and onDestroy remove it again.
		syncTask.zanTask(null);
		syncTask.registerZanListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		syncTask.unRegisterZanListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		syncTask.unRegisterZanListener(this);
		postCard.unregisterPostListener(this);
	}

	@Override
	public void onFailResponse(ZBaseError error)
	{

	}

	@Override
	public void onSuccessResponse(ZBaseResult<ZPageData<ZCardMessage>> baseResult)
	{

	}

	/**
	 * Handles only likes. For every message whose id matches, it puts a like from the current user
	 * at the front of the likes list, creating the list if needed. It then marks the message as
	 * liked and adds one to the count.
	 */
	@Override
	public void onZan(String cardMsgId, boolean isLike)
	{

		if(isLike)
		{
			for (int i = 0; i < mCardMessages.size(); i++)
			{
				if(cardMsgId.equals(mCardMessages.get(i).getId()))
				{
					ZCardMessage cardMsg = mCardMessages.get(i);
					ZCardLike zCardLike = new ZCardLike();
					zCardLike.setHead_img(ZFactoryImpl.newInstance().getUserManager().getUser().getHeadphoto());
					zCardLike.setUser_id(ZFactoryImpl.newInstance().getUserManager().getUid());
					zCardLike.setIs_talent(ZFactoryImpl.newInstance().getUserManager().getUser().getIstalent());
					List<ZCardLike> likes = cardMsg.getLike();
					if(likes == null)
					{
						likes = new ArrayList<>();
					}
					likes.add(0, zCardLike);
					cardMsg.setBelike(1);
					cardMsg.setLike(likes);
					try
					{
						// The count is a string, so "12" becomes "13". A count that is not a
						// number keeps its old value, but the like is still added.
						cardMsg.setAgree_count((Integer.parseInt(cardMsg.getAgree_count()) + 1 + ""));
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
					mStickyAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Asks the server for share texts for this module. The share panel opens only when getData
	 * parses a ZShare from the reply.
	 */
	@Override
	public void shareClick(String shareUrl, String imgUrl, String modelName)
	{
		mShareUrl = shareUrl;
		mImgUrl = imgUrl;
		mDialogUtil.showLoadingDialog("请稍等...");
		ZReq.build(ZReqMethod.AppShare, mZReqInterface)
				.param(ZReqParams.AppShare(ZConstant.AppShareModule.Shequ.getModuleValue(), modelName))
				.send();
	}

	@Override
	public void zanClick(String cardId, int position, boolean isLike)
	{
		// Only a like is forwarded to syncTask; an unlike does nothing here.
		if(isLike)
		{
			syncTask.zan(cardId, false);
		}
	}

	@Override
	public void onReplay(String postId, ZCardComment pCard)
	{
		// Enters reply mode only when isLoginAndLogin returns true.
		if (userManager.isLoginAndLogin(this, 208))
		{
			mPostId = postId;
			mParentComment = pCard;
			inputStatue();
		}
	}

	@Override
	public void onComment(String postId)
	{
		if (userManager.isLoginAndLogin(this, 208))
		{
			// Unlike onReplay, this does not set mParentComment; it is null at this point if
			// normalStatue has run since the last reply.
			mPostId = postId;
			inputStatue();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 brings the path under "picPath", and 8000 under "image_file_path". Both
		// go on to the crop screen with POST_CARD_REQUEST.
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			if (data == null)
			{
				return;
			}
			Intent intent = new Intent(context, ZCropPicActivity.class);
			intent.putExtra("intent_pic_path", data.getStringExtra("picPath"));
			startActivityForResult(intent, POST_CARD_REQUEST);
		}
		else if(requestCode == POST_CARD_REQUEST && resultCode == RESULT_OK)
		{
			// The crop screen returns the finished message under "intent_publish_post". postCard
			// then reports progress through onPostStart and the calls after it.
			ZCardMessage cardMessage = (ZCardMessage) data.getSerializableExtra("intent_publish_post");
			postCard.postCardMessage(cardMessage);
		}
		else if (requestCode == 8000 && resultCode == RESULT_OK)
		{
			if (data == null)
			{
				return;
			}
			//获取照片路径
			String picPath = data.getStringExtra("image_file_path");
			Intent intent = new Intent(context, ZCropPicActivity.class);
			intent.putExtra("intent_pic_path", picPath);
			startActivityForResult(intent, POST_CARD_REQUEST);
		}
	}

	@Override
	public void onPostStart(ZCardMessage cardMessage)
	{
		showToast("作品已发送到社区");
		mPostLayout.setVisibility(View.GONE);
		mPostTipLayout.setVisibility(View.VISIBLE);
		// The preview loads from the local image path, so it shows before any upload.
		imageLoader.loadNormalImage(cardMessage.getImage(), mPostImg, ZIImageLoader.LoadType.LOADING_LOCAL);
		mPostTips.setText("正在发送,请稍等");
		mOperateLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPostUploadPercent(float percent)
	{
		// Values above 1 are limited to 0.97, so the bar never reads more than 97%. The cast cuts
		// off the fraction: 0.456 becomes 45.
		if(percent > 1)
		{
			percent = 0.97f;
		}
		int showP = (int) (percent * 100);
		mPostTips.setText("正在发送，已发送" + showP + "%");
	}

	@Override
	public void onPostFailure(String msg)
	{
		mPostTips.setText("发送失败");
		mOperateLayout.setVisibility(View.VISIBLE);
		showToast("发送失败," + msg);
	}

	@Override
	public void onPostSuccess(ZCardMessage cardMessage)
	{
		mPostTipLayout.setVisibility(View.GONE);
		mPostLayout.setVisibility(View.VISIBLE);
		// Sets the day and time fields on the new post, then adds it at the top. showContentView
		// replaces the empty view if the list had nothing in it.
		cardMessage.setWai_day(2);
		cardMessage.setWai_time("今天");
		mCardMessages.add(0, cardMessage);
		mStickyAdapter.notifyDataSetChanged();
		showContentView();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.id_post_btn:

				// Needs a login, then takes the same three branches as the empty-state icon.
				if(userManager.isLoginAndLogin(this, 21))
				{
					if(postCard.isPosting())
					{
						showToast("请等待其他帖子发送完");
					}
					else if(postCard.postingMessage() != null)
					{

						mDialogUtil.showDoubleDialog("提示", "您有未发送完成的帖子", "重新发送", "删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								postCard.postCardMessage(null);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								postCard.deletePostCard();
							}
						});
					}
					else
					{
						TImageSelector.build(ZRecyclerProductActivity.this)
								.setShowCamera(true)
								.setmSelectedMode(TImageSelector.SelectMode.SINGLE_SELECT)
								.open(8000);
					}
				}
				break;
			case R.id.id_post_re_try_btn:
				// Hides retry and delete while the held message is sent again.
				mOperateLayout.setVisibility(View.GONE);
				mPostTips.setText("正在重新发送,请稍等");
				postCard.postCardMessage(null);
				break;
			case R.id.id_post_delete_btn:
				// Drops the held message and puts the post button back.
				postCard.deletePostCard();
				mPostLayout.setVisibility(View.VISIBLE);
				mPostTipLayout.setVisibility(View.GONE);
				break;
		}
	}

	//接口
	private ZReqInterface mZReqInterface = new ZReqInterface()
	{
		@Override
		public void getData(ZReq req)
		{
			// Sends each reply to its handler by request method. Methods not listed are ignored.
			switch (req.mZReqMethond)
			{
				case CommentInsert:
					dealCommentInsertData(req.respData);
					break;
				case AppShare:
					// A null result from parsing opens no share panel, but doFinally still hides
					// the loading dialog.
					ZShare shareData = ZReq.gson().fromJson(req.respData, ZShare.class);
					if(shareData != null)
					{
						mShare = shareData;
						mShareUtil.setShareCallBack(new ShareCallBackImpl());
						mShareUtil.show(mStickyView);
					}
					break;
			}
		}

		@Override
		public void getErrorData(ZReq req)
		{
			switch (req.mZReqMethond)
			{
				case CommentInsert:
					// Code 10001 gets the token-error tips. Any other comment error shows the
					// server's message in a toast.
					if(req.respCode == 10001)
					{
						tokenErrorTips();
					}
					else
					{
						showToast("评论失败，" + req.respMsg);
					}
					break;
			}
		}

		@Override
		public void getEmptyData(ZReq req)
		{

		}

		@Override
		public void doFinally(ZReq req)
		{
			// Hides the loading dialog that sendComment or shareClick showed, on success and on
			// failure alike.
			switch (req.mZReqMethond)
			{
				case CommentInsert:
				case AppShare:
					mDialogUtil.hideDialog();
					break;
			}
		}
	};

	/**
	 * 处理发表评论结果
	 * @param data
	 */
	private void dealCommentInsertData(String data)
	{
		// Expects a JSON object with an "id" field. The comment is then rebuilt on this device
		// from mContent and the user's profile instead of being fetched again.
		JsonObject commentIdJson = (JsonObject)new JsonParser().parse(data);
		String commentId = commentIdJson.get("id").getAsString();
		ZCardComment comment = new ZCardComment();
		comment.setContent(mContent);
		comment.setUser_id(userManager.getUid());
		comment.setNick(userManager.getUser().getNickname());
		comment.setHead_img(userManager.getUser().getHeadphoto());
		comment.setCreate_time("刚刚");
		comment.setId(commentId);
		if(mParentComment != null)
		{
			// A reply keeps its parent's id and a list holding just that parent.
			comment.setParent_id(mParentComment.getId());
			List<ZCardComment> parentCommentList = new ArrayList<>();
			parentCommentList.add(mParentComment);
			comment.setParents(parentCommentList);
		}

		// For each matching post the comment count goes up by one. The new comment is added at the
		// front only when the post already has a comment list. If it has none, only the count
		// changes and no refresh is asked for.
		for (int i = 0; i < mCardMessages.size(); i++)
		{
			if(mPostId.equals(mCardMessages.get(i).getId()))
			{
				try
				{
					int commentCount = Integer.parseInt(mCardMessages.get(i).getComment_count()) + 1;
					mCardMessages.get(i).setComment_count(commentCount + "");
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}

				if(mCardMessages.get(i).getComment() == null)
				{
					continue;
				}
				mCardMessages.get(i).getComment().add(0, comment);
				mStickyAdapter.notifyDataSetChanged();
			}
		}
		// This runs after the comment is built, because normalStatue clears mParentComment and the
		// text box.
		normalStatue();
		showToast("评论成功！");
	}
	/**
	 * Each method logs a statistics event and builds a ShareInfo from mShare. It formats the text
	 * templates with an empty string, links to mShare's link, and adds the 300×300 crop suffix to
	 * the image URL.
	 */
	public class ShareCallBackImpl implements ZShareUtil.ShareCallBack
	{

		@Override
		public ShareInfo wxFriendShare()
		{
			statistical.onEvent(context, "pengyouquan_share_count");
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(String.format(mShare.getWx_friend_title(), ""));
			shareInfo.setContent(String.format(mShare.getWx_friend(), ""));
			shareInfo.setTargetUrl(mShare.getLink());

			shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
			return shareInfo;
		}

		@Override
		public ShareInfo wxCircleShare() {
			statistical.onEvent(context, "pengyouquan_share_count");
			ShareInfo shareInfo = new ShareInfo();
			// Here the content is the raw template, while the title is the same template formatted
			// with an empty string.
			shareInfo.setContent(mShare.getWx_circle());
			shareInfo.setTitle(String.format(mShare.getWx_circle(), ""));
			shareInfo.setTargetUrl(mShare.getLink());

			shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
			return shareInfo;
		}

		@Override
		public ShareInfo qqFriendShare() {
			statistical.onEvent(context, "qzone_share_count");
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(String.format(mShare.getZone_friend_title(), ""));
			shareInfo.setContent(String.format(mShare.getZone_friend(), ""));
			shareInfo.setTargetUrl(mShare.getLink());

			shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
			return shareInfo;
		}

		@Override
		public ShareInfo sinaShare()
		{
			statistical.onEvent(context, "xinlang_weibo_share_count");
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(String.format(mShare.getSina_title(), ""));
			shareInfo.setContent(String.format(mShare.getSina(), ""));
			shareInfo.setTargetUrl(mShare.getLink());
			shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
			return shareInfo;
		}
	}
}
