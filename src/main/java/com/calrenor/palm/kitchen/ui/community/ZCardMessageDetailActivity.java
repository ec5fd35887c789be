/*
 * Shows one community card in full: a header with the picture or video marker, topic tags, author,
 * follow button, HTML body, likes, related cards and comment count, then a paged comment list,
 * plus toolbar share and collect actions and a floating post bar. initData builds the comment
 * adapter and requests the card detail. Every network reply arrives in mZReqInterface, which
 * parses it; a detail reply goes to updateHeaderView, which in turn requests comment pages when
 * the count is non-zero. Clicks from the header, input bar and post bar all go through
 * mOnClickListener, which reads and changes the shared mZCardDetail and so relies on the detail
 * having loaded. Publishing a new card runs through postCard, whose current state and listener
 * drive which post bar views are shown.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.floatdown.FloatActionLayout;
import com.common.lib.gallery.MediaFacade;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.login.SINALogin;
import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZCardCommentAdapter;
import com.calrenor.palm.kitchen.adapter.ZCardDetailItemAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.core.ZPostCardMessageImpl;
import com.calrenor.palm.kitchen.core.ZUserManager;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardDetail;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.community.ZCardSticky;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.ui.pic.ZComBigPicActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.utils.ZToastUtil;
import com.calrenor.palm.kitchen.view.ZLikeHeaderLayout;
import com.calrenor.palm.kitchen.view.ZTagDragLayout;
import com.calrenor.palm.kitchen.view.ZTalentImageView;
import com.calrenor.palm.kitchen.view.ZTextViewConsume;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import geek.tian.TImageSelector;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 卡片详情页面
 * <p>
 * 点击单个卡片后的详情页面
 */
public class ZCardMessageDetailActivity extends ZToolBarActivity implements
        ZUserManager.OnUserChangerListener, ZNetHelper.OnReLoadListener {

    private static final String TAG = "ZCardMessageDetailActivity";
    /**
     * Request code for the login prompt before following, commenting and replying; all three
     * actions share this one code.
     */
    private final int ATTENTION_LOGIN_REQUEST_CODE = 9090;
    /**
     * Id of the card's first topic, filled in updateHeaderView and passed with mTitle when the
     * related-works link is tapped.
     */
    private String mTopicId;
    /**
     * 卡片详情数据
     */
    private ZCardDetail mZCardDetail;

    /**
     * Comment list whose position 0 is the header view added in initView, so comments start at
     * position 1.
     */
    private WrapRecyclerView mRecyclerView;
    /**
     * Floating post bar, hidden while the comment input is open and shown again by normalStatue.
     */
    private FloatActionLayout mFloatActionLayout;

    private View mHeaderView;
    private RelativeLayout mPostImgLayout;
    private ImageView mPost;
    private ImageView mPlayBtn;
    private ZTagDragLayout mDragLayout;
    private TextView mContent;

    /**
     * 自定义头像控件
     */
    private ZTalentImageView mHederIcon;
    /**
     * 达人和商家分别显示的昵称
     */
    private TextView mTalentNick;
    /**
     * 发布时间
     */
    private TextView mCreatTime;

    private TextView mAttentionBtn;
    private TextView mZanNum;
    private ImageView mZanBtn;
    private ZLikeHeaderLayout mLikeHeaderLayout;

    private TextView mCommentNum;
    private TextView mCommentBtn;

    private ZTextViewConsume mMoreTips;
    private RecyclerView mMoreRecyclerView;
    /**
     * 评论列表
     */
    private List<ZCardComment> mCardComments;

    private LinearLayout mCommentLayout;
    private EditText mCommentEdit;

    private ZCardCommentAdapter mCardCommentAdapter;

    /**
     * 点评回复的评论
     */
    private ZCardComment mParentComment;

    /**
     * Logged-in user captured in initData; it is read only for the debug log in the collect
     * handler.
     */
    private ZUser mUser;
    /**
     * Topic name shown in the related-works link; starts as the title from the intent and is
     * replaced by the card's first topic name when the card has topics.
     */
    private String mTitle;

    private LinearLayout mPostLayout;
    private LinearLayout mPostTipLayout;
    private ImageView mPostImg;
    private TextView mPostTips;
    /**
     * Retry and delete buttons, shown only after a failed post.
     */
    private LinearLayout mOperateLayout;
    private ZDialogUtil mDialogUtil;
    private ImageView postReport;

    //-----------------------分享回调
    public class ShareCallBackImpl implements ZShareUtil.ShareCallBack {
        @Override
        public ShareInfo wxFriendShare() {
            statistical.onEvent(context, "pengyouquan_share_count");
            ShareInfo shareInfo = new ShareInfo();

            shareInfo.setTitle(String.format(mShare.getWx_friend_title(), ""));
            shareInfo.setContent(String.format(mShare.getWx_friend(), ""));
            shareInfo.setTargetUrl(mShareUrl);
            shareInfo.setImgUrl(mImgUrl + ZBitmapUtil.cropImg(300, 300));

            return shareInfo;
        }

        @Override
        public ShareInfo wxCircleShare() {
            statistical.onEvent(context, "pengyouquan_share_count");
            ShareInfo shareInfo = new ShareInfo();
            // This target uses the same wx_circle text for both content and title.
            shareInfo.setContent(String.format(mShare.getWx_circle(), ""));
            shareInfo.setTitle(String.format(mShare.getWx_circle(), ""));
            shareInfo.setTargetUrl(mShareUrl);
            shareInfo.setImgUrl(mImgUrl + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }

        @Override
        public ShareInfo qqFriendShare() {
            statistical.onEvent(context, "qzone_share_count");
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(String.format(mShare.getZone_friend_title(), ""));
            shareInfo.setContent(String.format(mShare.getZone_friend(), ""));
            shareInfo.setTargetUrl(mShareUrl);
            shareInfo.setImgUrl(mImgUrl + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }

        @Override
        public ShareInfo sinaShare() {
            statistical.onEvent(context, "xinlang_weibo_share_count");
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(String.format(mShare.getSina_title(), ""));
            shareInfo.setContent(String.format(mShare.getSina(), ""));
            shareInfo.setTargetUrl(mShareUrl);
            shareInfo.setImgUrl(mImgUrl + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }
    }

    /**
     * Target link for every share, taken from the card's share_url in updateHeaderView.
     */
    private String mShareUrl;
    /**
     * Card image path used as the share image; set to null for cards whose first topic is the
     * special one checked in updateHeaderView.
     */
    private String mImgUrl;
    /**
     * Share texts from the AppShare request; null until the first share tap, after which later
     * taps reuse them.
     */
    private ZShare mShare;
    /**
     * Collect state to send: "1" to collect and "0" to remove; set just before each
     * UserUpdatelikes request and read again in its reply to update the icon and toast.
     */
    private String isCollect;
    private ZShareUtil mShareUtil;

    private final int LOGIN_REQUEST_CODE = 0x24;
    /**
     * Request code for the crop screen; its result carries the card message to publish.
     */
    private final int POST_CARD_REQUEST = 0x25;
    /**
     * Trimmed comment text, checked for emptiness in the send click and then sent by sendComment.
     */
    private String mInputContent;
    /**
     * One-based index of the last comment page requested; reset to 1 whenever the detail reloads
     * with comments.
     */
    private int mPageIndex = 1;
    private final int mSize = 10;
    private String mPostId;
    /**
     * Number of comment pages, the ceiling of total over mSize; stays 0 until a non-empty page
     * arrives, so no further page is requested before then.
     */
    private int mTotalPage = 0;
    /**
     * When true, the list scrolls to the first comment once the detail has loaded.
     */
    private boolean mShowComment;
    private int mCommentCount;

    //------------------收藏时登录的请求码
    private final int BUY_LOGIN = 39236;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        // Wraps the inflated page in a loading view, with this activity as the reload listener.
        addOpenPageDataLoadProgressbar
                (inflater.inflate(R.layout.activity_card_message_detail, null), this);
        // Listens for login changes and post progress; both listeners are removed in onDestroy.
        userManager.registerUserChangerListener(this);
        postCard.registerPostListener(mPostCardListener);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // This card id is the key for every request the page sends.
        mPostId = getIntent().getStringExtra("intent_card_message_detail_id");
        mShowComment = getIntent().getBooleanExtra("intent_card_message_detail_comment", false);
        mTitle = getIntent().getStringExtra("intent_card_message_detail_title");

    }

    @Override
    public void initView() {
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_card_message_detail_list);
        //给mRecyclerView设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mCommentLayout = (LinearLayout) findView(R.id.id_card_message_comment_layout);
        // Send button of the comment input bar.
        findView(R.id.id_card_message_normal_btn).setOnClickListener(mOnClickListener);
        mCommentEdit = (EditText) findView(R.id.id_edit_comment);

        //添加HeaderView
        mHeaderView = inflater.inflate(R.layout.head_card_message_detail, mRecyclerView, false);
        mRecyclerView.addHeaderView(mHeaderView);

        //图片和视频部分
        mPostImgLayout = (RelativeLayout) mHeaderView.findViewById(R.id.id_card_detail_post_layout);
        //设置正方形
        mPostImgLayout.getLayoutParams().height = ((int) ZComUtil.getScreenWidth());

        mPost = (ImageView) mHeaderView.findViewById(R.id.id_card_detail_post);
        mPlayBtn = (ImageView) mHeaderView.findViewById(R.id.id_card_detail_play_btn);
        mDragLayout = (ZTagDragLayout) mHeaderView.findViewById(R.id.id_drag_tag_layout);

        mContent = (TextView) mHeaderView.findViewById(R.id.id_card_message_content);

        mHederIcon = (ZTalentImageView) mHeaderView.findViewById(R.id.id_card_detail_header_icon);
        mTalentNick = (TextView) mHeaderView.findViewById(R.id.id_card_detail_nick);
        mCreatTime = (TextView) mHeaderView.findViewById(R.id.id_card_detail_post_time);
        mAttentionBtn = (TextView) mHeaderView.findViewById(R.id.id_card_detail_attention_btn);

        mZanNum = (TextView) mHeaderView.findViewById(R.id.id_card_detail_zan_num);
        mZanBtn = (ImageView) mHeaderView.findViewById(R.id.id_card_detail_zan_btn);
        mLikeHeaderLayout = (ZLikeHeaderLayout) mHeaderView.findViewById(R.id
                .id_card_detail_like_headers);

        mMoreTips = (ZTextViewConsume) mHeaderView.findViewById(R.id.id_card_detail_more_tips);
        mMoreRecyclerView = (RecyclerView) mHeaderView.findViewById(R.id
                .id_card_detail_more_recycler_view);

        mCommentNum = (TextView) mHeaderView.findViewById(R.id.id_card_detail_comment_num);
        mCommentBtn = (TextView) mHeaderView.findViewById(R.id.id_card_detail_comment_btn);
        mCommentBtn.setOnClickListener(mOnClickListener);

        postReport = (ImageView) mHeaderView.findViewById(R.id.id_attention_report_btn);
        postReport.setOnClickListener(mOnClickListener);

        mFloatActionLayout = (FloatActionLayout) findView(R.id.id_float_layout);
        // Ties the floating bar to list scrolling.
        mFloatActionLayout.attachToRecyclerView(mRecyclerView);
        findView(R.id.id_post_btn).setOnClickListener(mOnClickListener);
        findView(R.id.id_post_re_try_btn).setOnClickListener(mOnClickListener);
        findView(R.id.id_post_delete_btn).setOnClickListener(mOnClickListener);
        mPostLayout = (LinearLayout) findView(R.id.id_post_btn_layout);
        mPostTipLayout = (LinearLayout) findView(R.id.id_post_ing_layout);
        mOperateLayout = (LinearLayout) findView(R.id.id_operate_layout);

        mPostImg = (ImageView) findView(R.id.id_post_img);
        mPostTips = (TextView) findView(R.id.id_post_tips);

        // Restores the post bar from postCard's state: while a post is sending it shows the
        // progress tip; if a message is still held but not sending, it is a failed post and the
        // retry and delete buttons appear; otherwise the plain post button stays.
        if (postCard.isPosting()) {
            mPostLayout.setVisibility(View.GONE);
            mPostTipLayout.setVisibility(View.VISIBLE);
            // A stored image path with no matching local file is treated as a remote path and
            // loaded with a fixed host prefix.
            File file = new File(postCard.postingMessage().getImage());
            if (!file.exists()) {
                imageLoader.loadNormalImage("http://img.cdn.example/" + postCard.postingMessage()
                                .getImage()
                        , mPostImg, ZIImageLoader.LoadType.LOADING_NET);
            } else {
                imageLoader.loadNormalImage(postCard.postingMessage().getImage()
                        , mPostImg, ZIImageLoader.LoadType.LOADING_LOCAL);
            }
            mPostTips.setText("正在发送,请稍等");
            mOperateLayout.setVisibility(View.GONE);
        } else if (postCard.postingMessage() != null) {
            mPostTips.setText("发送失败");
            mPostLayout.setVisibility(View.GONE);
            mPostTipLayout.setVisibility(View.VISIBLE);
            mOperateLayout.setVisibility(View.VISIBLE);
            File file = new File(postCard.postingMessage().getImage());
            if (!file.exists()) {
                imageLoader.loadNormalImage("http://img.cdn.example/" + postCard.postingMessage()
                                .getImage()
                        , mPostImg, ZIImageLoader.LoadType.LOADING_NET);
            } else {
                imageLoader.loadNormalImage(postCard.postingMessage().getImage()
                        , mPostImg, ZIImageLoader.LoadType.LOADING_LOCAL);
            }
        }
    }

    @Override
    public void initData() {
        mDialogUtil = new ZDialogUtil(context);
        mDialogUtil.setLoadingMsg("正在提交,请稍等...");
        // The adapter shares this list, so appending to mCardComments and notifying is how new
        // pages appear.
        mCardComments = new ArrayList<>();
        mCardCommentAdapter = new ZCardCommentAdapter(mCardComments, context);
        mRecyclerView.setAdapter(mCardCommentAdapter);
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl
                .ZScrollLoadListener
                () {
            @Override
            public void loadNextPageData() {
                // Example: 23 comments give mTotalPage 3, so pages 2 and 3 load as the user
                // scrolls and nothing after them.
                if (mPageIndex < mTotalPage) {
                    mPageIndex++;
                    loadNetData(ZReqMethod.CommentList);
                }
            }
        }));
        // Paired with the checkTaskEnd call made right after the detail request is sent.
        syncTask.checkTask(mOnStartLoadData);
        mCardCommentAdapter.setOnItemClickListener(new ZBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                if (userManager.isLoginAndLogin(ZCardMessageDetailActivity.this,
                        ATTENTION_LOGIN_REQUEST_CODE)) {
                    // Subtracts one for the header at position 0; the tapped comment becomes the
                    // reply target for the input bar.
                    mParentComment = mCardComments.get(position - 1);
                    inputStatue();
                }
            }
        });
        mShareUtil = new ZShareUtil(context);
        mShareUtil.setShareCallBack(new ShareCallBackImpl());
        if (userManager != null) {
            mUser = userManager.getUser();
        }
        // The detail request is the first load; comment pages follow from its reply.
        loadNetData(ZReqMethod.ShequPostview);
    }

    /**
     * Single callback for every request this page sends; each method switches on the request
     * method to pick its handling.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {

            switch (req.mZReqMethond) {
                case ShequPostview:
                    // A null parse result leaves mZCardDetail null, which updateHeaderView simply
                    // ignores.
                    ZCardDetail cardDetail = new Gson().fromJson(req.respData, ZCardDetail.class);
                    mZCardDetail = cardDetail;
                    updateHeaderView();
                    break;
                case CommentList:
                    Type type = new TypeToken<ZPageData<ZCardComment>>() {
                    }.getType();
                    ZPageData<ZCardComment> data = new Gson().fromJson(req.respData, type);
                    // An absent reply or a total of zero or less ends here, leaving mTotalPage and
                    // the list unchanged.
                    if (data == null || Integer.decode(data.getTotal()) <= 0) {
                        return;
                    }
                    int total = Integer.decode(data.getTotal());
                    // Ceiling division: total 23 with mSize 10 gives 2 + 1 = 3 pages, while total
                    // 20 gives exactly 2.
                    mTotalPage = total / mSize + (total % mSize == 0 ? 0 : 1);
                    // Pages are appended, so the list has to be cleared before page 1 is loaded
                    // again, as updateHeaderView does.
                    mCardComments.addAll(data.getData());
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    mRecyclerView.setFocusableInTouchMode(false);
                    break;
                case CommentInsert:
                    // After a comment is saved the whole detail is fetched again; updateHeaderView
                    // then refreshes the count and reloads comments from page 1.
                    loadNetData(ZReqMethod.ShequPostview);
                    break;
                case UserUpdatelikes:
                    // The reply is matched against the requested state held in isCollect, not
                    // against server data, to set the local flag, toolbar icon and toast.
                    if ("1".equals(isCollect)) {
                        mZCardDetail.setIs_collect(1);
                        myToolBar.setConfirmImageResource2(R.mipmap.ico_collection_gray_p);
                        Toast.makeText(ZCardMessageDetailActivity.this, "已收藏", Toast.LENGTH_SHORT)
                                .show();
                    } else if ("0".equals(isCollect)) {
                        mZCardDetail.setIs_collect(0);
                        myToolBar.setConfirmImageResource2(R.mipmap.ico_collection_gray);
                        Toast.makeText(ZCardMessageDetailActivity.this, "已取消收藏", Toast
                                .LENGTH_SHORT).show();
                    } else {
                        ZLogUtil.e(TAG, "收藏类型isCollect的值" + isCollect + "有误");
                    }
                    break;
                case CommentReport:
                    ZToastUtil.show("举报成功");
                    break;
                case AppShare:
                    mShare = new Gson().fromJson(req.respData, ZShare.class);
                    // The share sheet opens only after the texts have arrived.
                    mShareUtil.setShareCallBack(new ShareCallBackImpl());
                    mShareUtil.show(mRecyclerView);
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            // Only a failed detail load is handled; its dialog's confirm button closes the page,
            // since nothing can be shown without the card.
            switch (req.mZReqMethond) {
                case ShequPostview:
                    new AlertDialog.Builder(ZCardMessageDetailActivity.this)
                            .setMessage("该作品永远的离开了我们!")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create().show();
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
        }

        @Override
        public void doFinally(ZReq req) {
            // Runs after every request, success or failure, to swap the loading view for the
            // content.
            mZNetHelper.showContentView();
            switch (req.mZReqMethond) {
                case CommentInsert:
                    // Closes the submit dialog and the input bar whether the comment was saved or
                    // not.
                    mDialogUtil.hideDialog();
                    normalStatue();
                    break;
                case UserUpdatelikes:
                    //恢复成可以点击
                    myToolBar.getConfirmBtn2().setClickable(true);
                    break;
                case AppShare:
                    //恢复为可点击的状态 和 dismiss dialog
                    myToolBar.getConfirmBtn().setClickable(true);
                    mDialogUtil.hideDialog();
                    break;
            }
        }
    };

    /**
     * Sends one of four requests built from mPostId and the current page state, with replies going
     * to mZReqInterface; CommentInsert and CommentReport are sent from their own methods and have
     * no case here.
     */
    private void loadNetData(ZReqMethod method) {
        switch (method) {
            case ShequPostview:
                ZReq.build(ZReqMethod.ShequPostview, mZReqInterface)
                        .param(ZReqParams.ShequPostview(mPostId))
                        .send();
                // Pairs with checkTask in initData, using the same listener.
                syncTask.checkTaskEnd(mOnStartLoadData);
                break;
            case CommentList:
                ZReq.build(ZReqMethod.CommentList, mZReqInterface)
                        .param(ZReqParams.CommentList(mPostId, ZConstant.CommentType.Community
                                .getTypeValue(), mPageIndex, mSize))
                        .send();
                break;
            case UserUpdatelikes:
                ZReq.build(ZReqMethod.UserUpdatelikes, mZReqInterface)
                        .param(ZReqParams.UserUpdatelikes
                                (mPostId, isCollect, ZConstant.CollectMedieType.Post.getTypeValue
                                        ()))
                        .send();
                break;
            case AppShare:
                ZReq.build(ZReqMethod.AppShare, mZReqInterface)
                        .param(ZReqParams.AppShare(ZConstant.AppShareModule.Shequ.getModuleValue
                                (), mPostId))
                        .send();

                break;
        }
    }

    /**
     * 页面·加载失败后用户操作重新加载
     */
    @Override
    public void onReLoad() {

    }

    /**
     * One listener for the header, input bar and post bar buttons, dispatched by view id; most
     * branches read mZCardDetail and so expect the detail to be loaded.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.id_card_detail_zan_btn://点赞功能
                    // Login is required before liking, with request code 9.
                    if (!ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin
                            (ZCardMessageDetailActivity.this, 9)) {
                        return;
                    }
                    // A like only goes one way: an already selected button does nothing, so there
                    // is no unlike here.
                    if (!v.isSelected()) {
                        v.setSelected(true);
                        mZCardDetail.setBelike(1);
                        //点赞逻辑，增加个人信息到like列表中
                        ZCardLike like = new ZCardLike();
                        like.setHead_img(ZFactoryImpl.newInstance().getUserManager().getUser()
                                .getHeadphoto());
                        like.setUser_id(ZFactoryImpl.newInstance().getUserManager().getUid());
                        like.setIs_talent(ZFactoryImpl.newInstance().getUserManager().getUser()
                                .getIstalent());
                        List<ZCardLike> likes = mZCardDetail.getLike();
                        if (likes == null) {
                            likes = new ArrayList<>();
                        }
                        likes.add(0, like);
                        mZCardDetail.setLike(likes);
                        try {
                            // Example: agree_count "12" becomes "13" and the label reads
                            // 13位厨友觉得很赞; a non-numeric count is left unchanged, but the like is
                            // still added and synced.
                            int zanNum = Integer.parseInt(mZCardDetail.getAgree_count());
                            zanNum++;
                            mZCardDetail.setAgree_count(zanNum + "");
                            mZanNum.setText(String.format("%s位厨友觉得很赞", mZCardDetail
                                    .getAgree_count()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        mLikeHeaderLayout.addLikeHeader(mZCardDetail.getId(),
                                mZCardDetail.getLike());
                        // The server update goes through syncTask only after the local state has
                        // changed.
                        syncTask.zan(mZCardDetail.getId(), true);
                    }
                    break;
                case R.id.id_card_detail_post:
                    Intent intent = new Intent(ZCardMessageDetailActivity.this, ZComBigPicActivity
                            .class);
                    // The big-picture screen gets the card's image path.
                    intent.putExtra("intent_pic_path", mZCardDetail.getImage());
                    startActivity(intent);

                    break;
                case R.id.id_card_detail_header_icon:
                    ZJumpUtil.jumpVisitorActivity(context, mZCardDetail.getUser_id());
                    break;
                case R.id.id_card_detail_attention_btn:
                    //1.判断是否登录
                    if (userManager.isLoginAndLogin(ZCardMessageDetailActivity.this,
                            ATTENTION_LOGIN_REQUEST_CODE)) {
                        //2.未关注则执行关注操作
                        if (mZCardDetail.getBe_follow() == 0) {
                            // The follow state flips locally right away, without waiting for
                            // syncTask, and the button text and color below follow the new value.
                            syncTask.follow(mZCardDetail.getUser_id(), true);
                            mZCardDetail.setBe_follow(1);
                            showToast("已关注");
                        } else {
                            syncTask.unFollow(mZCardDetail.getUser_id(), true);
                            mZCardDetail.setBe_follow(0);
                            showToast("已取消关注");
                        }
                        mAttentionBtn.setText(mZCardDetail.getBe_follow() == 0 ? "关注" : "取消关注");
                        mAttentionBtn.setBackgroundColor(mZCardDetail.getBe_follow() == 0 ?
                                getResources().getColor(R.color.main_color) : getResources()
                                .getColor(R.color.attention_color));
                    }
                    break;
                case R.id.id_card_detail_comment_btn:
                    //点击评论图标
                    mParentComment = null;
                    // With the reply target cleared above, the comment opened here is top-level.
                    if (userManager.isLoginAndLogin(ZCardMessageDetailActivity.this,
                            ATTENTION_LOGIN_REQUEST_CODE)) {
                        inputStatue();
                    }
                    break;
                case R.id.id_card_message_normal_btn:
                    // The trimmed text is kept in mInputContent because sendComment reads it from
                    // there; whitespace-only input is rejected.
                    mInputContent = mCommentEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(mInputContent)) {
                        showToast("评论内容不能为空~");
                        return;
                    }
                    sendComment();
                    break;
                case R.id.id_attention_report_btn://举报的点击事件
                    postReport();
                    break;
                case R.id.id_post_btn:
                    statistical.onEvent(ZCardMessageDetailActivity.this, "statistical_sai_meishi");
                    if (userManager.isLoginAndLogin(ZCardMessageDetailActivity.this,
                            LOGIN_REQUEST_CODE)) {
                        // Opens the picker for a single image with the camera option; the result
                        // is routed in onActivityResult by its request code.
                        TImageSelector.build(ZCardMessageDetailActivity.this)
                                .setShowCamera(true)
                                .setmSelectedMode(TImageSelector.SelectMode.SINGLE_SELECT)
                                .open(TImageSelector.REQUEST_CODE_SELECT_IMAGE);
                    }
                    break;
                case R.id.id_post_re_try_btn:
                    // Hides the retry and delete buttons and asks postCard to send again, passing
                    // null rather than a new message; progress then comes back through
                    // mPostCardListener.
                    mOperateLayout.setVisibility(View.GONE);
                    mPostTips.setText("正在重新发送,请稍等");
                    postCard.postCardMessage(null);
                    break;
                case R.id.id_post_delete_btn:
                    // Drops the held message and restores the plain post button.
                    postCard.deletePostCard();
                    mPostLayout.setVisibility(View.VISIBLE);
                    mPostTipLayout.setVisibility(View.GONE);
                    break;
                default:

                    break;

            }
        }
    };

    //登陆成功返回此页面执行的操作
    @Override
    protected void onRestart() {
        // Every restart runs initData again, recreating the comment list, adapter and share helper
        // and requesting the detail afresh, so counts, likes and collect state reflect changes
        // made while away.
        super.onRestart();
        initData();
    }

    private void postReport() {
        // Login with request code 111 is required; the reason dialog only opens for a logged-in
        // user.
        if (userManager.isLoginAndLogin(ZCardMessageDetailActivity.this, 111)) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.comment_edit, null);
            final EditText txt = (EditText) inflate.findViewById(R.id.editText1);
            ZDialogUtil.showEditDialog("请输入举报原因", ZCardMessageDetailActivity.this, inflate,
                    new ZDialogUtil.onDialogClickListener() {
                        @Override
                        public void clickOk() {
                            String trim = txt.getText().toString().trim();
                            // An empty reason keeps the report from being sent.
                            if (TextUtils.isEmpty(trim)) {
                                ZToastUtil.show("内容不能为空~");
                                return;
                            }
                            // The report targets the card id with the post report type; success
                            // shows a toast from getData.
                            ZReq.build(ZReqMethod.CommentReport, mZReqInterface)
                                    .param(ZReqParams.CommentReport(mZCardDetail.getId(),
                                            String.valueOf(ZConstant.ReportType.ReportPost
                                                    .getTypeValue()), trim))
                                    .send();
                        }
                    });
        }
    }

    /**
     * Fills the whole header from mZCardDetail and rewires both toolbar buttons; runs after each
     * detail reply, including the refetch that follows a new comment.
     */
    private void updateHeaderView() {
        if (mZCardDetail == null) {
            //请求失败
            return;
        }
        //1.图片布局
        if (TextUtils.isEmpty(mZCardDetail.getImage())) {
            // With no image the picture is cleared, and the click to the big-picture view is
            // attached only when an image exists.
            mPost.setImageBitmap(null);
        } else {
            ZReq.loadImage(this, mZCardDetail.getImage(), mPost);
            mPost.setOnClickListener(mOnClickListener);
        }
        //2.视频图标
        if (TextUtils.isEmpty(mZCardDetail.getVideo())) {
            // Without a video the topic tags overlay the picture; with one the tags are hidden and
            // the play icon shows.
            mPlayBtn.setVisibility(View.GONE);
            mDragLayout.setVisibility(View.VISIBLE);
        } else {
            mPlayBtn.setVisibility(View.VISIBLE);
            mPlayBtn.setOnClickListener(mOnClickListener);
            mDragLayout.setVisibility(View.GONE);
        }
        if (mZCardDetail.getTopics() != null && !mZCardDetail.getTopics().isEmpty()) {
            mDragLayout.addStickyTag(mZCardDetail.getTopics());
        }
        //3.设置头像
        mHederIcon.setTalent(mZCardDetail.getIstalent());
        if (!TextUtils.isEmpty(mZCardDetail.getHead_img())) {
            ZReq.loadCircleImage(this, mZCardDetail.getHead_img(), mHederIcon);
            mHederIcon.setOnClickListener(mOnClickListener);
        } else {
            mHederIcon.setImageResource(R.drawable.default_head_icon);
            mHederIcon.setOnClickListener(null);
        }
        //4.昵称
        if (!TextUtils.isEmpty(mZCardDetail.getNick())) {
            mTalentNick.setText(mZCardDetail.getNick());
        }
        //5.显示发布时间
        if (!TextUtils.isEmpty(mZCardDetail.getCreate_time())) {
            mCreatTime.setText(mZCardDetail.getCreate_time());
        }
        //6.判断是不是自己，自己不能关注自己
        if (mZCardDetail.getUser_id().equals(userManager.getUid())) {
            // Authors cannot follow themselves, and a card whose istalent is 2 also hides the
            // follow button.
            mAttentionBtn.setVisibility(View.GONE);
        }
        //隐藏商家的关注按钮
        if(mZCardDetail.getIstalent() == 2){
            mAttentionBtn.setVisibility(View.GONE);
        }
        // be_follow 0 shows the follow label in the main color; any other value shows the cancel
        // label in the attention color.
        mAttentionBtn.setText(mZCardDetail.getBe_follow() == 0 ? "关注" : "取消关注");
        mAttentionBtn.setBackgroundColor(mZCardDetail.getBe_follow() == 0 ?
                getResources().getColor(R.color.main_color) : getResources().getColor(R.color
                .attention_color));
        mAttentionBtn.setOnClickListener(mOnClickListener);

        //7.文章内容
        mContent.setText(Html.fromHtml(mZCardDetail.getContent()));
        // LinkMovementMethod makes spans in the body respond to taps.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());

        //把链接替换成应用内跳转的点击
        CharSequence text = mContent.getText();
        // Each URL span from the HTML is swapped for a CustomURLSpan over the same range, so links
        // open inside the app rather than through the default handler; clearSpans also drops any
        // other styling the HTML produced.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) mContent.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            for (URLSpan url : urls) {
                style.setSpan(new CustomURLSpan(url.getURL()), sp.getSpanStart(url), sp.getSpanEnd
                                (url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mContent.setText(style);
        }

        mContent.setLinkTextColor(ContextCompat.getColor(this, R.color.main_she_qu_color_3));

        //8.赞头像列表-----------------
        if ("0".equals(mZCardDetail.getAgree_count())) {
            // A count of exactly "0" shows the invitation text; any other string is placed in the
            // label as is.
            mZanNum.setText("赞美是一种美德，点个赞呗");
        } else {
            mZanNum.setText(String.format("%s位厨友觉得很赞", mZCardDetail.getAgree_count()));
        }
        mLikeHeaderLayout.addLikeHeader(mZCardDetail.getId(), mZCardDetail.getLike());
        mZanBtn.setOnClickListener(mOnClickListener);
        // The selected state marks an existing like, which the click handler treats as already
        // liked.
        mZanBtn.setSelected(mZCardDetail.getBelike() == 1);
        //-----------

        //9.评论列表头部评论数量的处理------
        if (TextUtils.isEmpty(mZCardDetail.getComment_count())) {
            // An empty comment_count counts as zero.
            mCommentCount = 0;
        } else {
            mCommentCount = Integer.decode(mZCardDetail.getComment_count());
        }
        if (mCommentCount == 0) {
            mCommentNum.setText("抢先评论上头条");
        } else {
            mCommentNum.setText(String.format(Locale.getDefault(), "%d条点评", mCommentCount));
            // Old comments are cleared and paging restarts at 1 before the reload, so a refetch
            // after a new comment does not append duplicates.
            mCardComments.clear();
            mPageIndex = 1;
            loadNetData(ZReqMethod.CommentList);
        }

        //修改mTitle和mTopicId
        List<ZCardSticky> topics = mZCardDetail.getTopics();
        if (topics != null && topics.size() > 0) {
            // The first topic overrides the title from the intent for the related-works link.
            mTitle = topics.get(0).getTopic_name();
            mTopicId = topics.get(0).getTopic_id();
        }

        //------------这里进行滚动的逻辑处理
        if (mShowComment) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView
                    .getLayoutManager();
            // Position 1 is the first comment after the header; the 82 dp offset leaves space
            // above it.
            layoutManager.scrollToPositionWithOffset(1, ZScreenUtil.dp2px(82f));
        }

        // ----------更多该话题作品的提示
        SpannableStringBuilder moreTipsBuilder = new SpannableStringBuilder();
        // Builds 更多<topic>的作品 with the topic name clickable, opening that topic's list with mTitle
        // and mTopicId; with no topic the text has no link.
        String topic = mTitle;
        if (!TextUtils.isEmpty(topic)) {
            SpannableString topicName = new SpannableString(topic);
            topicName.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ZJumpUtil.jumpCardMore(context, mTitle, mTopicId, "");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }
            }, 0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            moreTipsBuilder.append("更多").append(topicName).append("的作品");
        } else {
            moreTipsBuilder.append("更多").append("的作品");
        }
        mMoreTips.setText(moreTipsBuilder);
        // ZTextViewConsume's own movement method handles taps on the topic link.
        mMoreTips.setMovementMethod(ZTextViewConsume.LocalLinkMovementMethod.getInstance());
        List<ZCardMessage> messages = new ArrayList<>();
        if (mZCardDetail.getRelates() != null) {
            messages.addAll(mZCardDetail.getRelates());
        }
        // Related cards are shown in a horizontal list.
        ZCardDetailItemAdapter adapter = new ZCardDetailItemAdapter(messages, context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager
                .HORIZONTAL, false);
        mMoreRecyclerView.setLayoutManager(layoutManager);
        mMoreRecyclerView.setAdapter(adapter);

        //相关作品数量为0时，不显示相关文字和列表。
        if (0 == messages.size()) {
            // With no related cards both the label and the list are hidden.
            mMoreTips.setVisibility(View.GONE);
            mMoreRecyclerView.setVisibility(View.GONE);
        }

        //分享链接和图片
        mShareUrl = mZCardDetail.getShare_url();
        mImgUrl = mZCardDetail.getImage();

        if (mZCardDetail.getTopics() != null && !mZCardDetail.getTopics().isEmpty() && mZCardDetail
                .getTopics().get(0).getTopic_name().equals("厨女秀")) {
            // Cards whose first topic is named 厨女秀 keep no share image path.
            mImgUrl = null;
        }


        //右上角分享按钮
        myToolBar.setConfirmImageResource(R.drawable.ic_share_gray);

        myToolBar.setOnConfirmListener(new ZToolBarLayout.OnConfirmClickListener() {
            @Override
            public void onViewClick(View v) {

                // The first tap fetches share texts with the button disabled; the AppShare reply
                // opens the sheet and doFinally re-enables the button, while later taps reuse
                // mShare.
                if (mShare == null) {
                    myToolBar.getConfirmBtn().setClickable(false);
                    loadNetData(ZReqMethod.AppShare);
                } else {
                    mShareUtil.show(mRecyclerView);
                }
            }

        });

        //收藏按钮
        if (mZCardDetail.getIs_collect() == 0) {
            myToolBar.setConfirmImageResource2(R.mipmap.ico_collection_gray);
        } else {
            myToolBar.setConfirmImageResource2(R.mipmap.ico_collection_gray_p);
        }

        myToolBar.setOnConfirmListener2(new ZToolBarLayout.OnConfirmClickListener2() {
            @Override
            public void onViewClick2(View v) {
                // Disabled to block repeat taps while the request runs; doFinally re-enables it,
                // and the else branch below does so when login is still needed.
                myToolBar.getConfirmBtn2().setClickable(false);

                //先询问是否登陆
                //已登录正常显示
                if (userManager.isLoginAndLogin(ZCardMessageDetailActivity.this, BUY_LOGIN)) {
                    ZLogUtil.v(TAG, "---user_id=" + mUser.getUser_id() +
                            "---post_id=" + mPostId);
                    // The target is the opposite of the current flag: is_collect 0 sends "1", any
                    // other value sends "0".
                    isCollect = mZCardDetail.getIs_collect() == 0 ? "1" : "0";
                    loadNetData(ZReqMethod.UserUpdatelikes);
                } else {
                    //恢复成可以点击
                    myToolBar.getConfirmBtn2().setClickable(true);
                }
            }
        });
    }

    /**
     * 发送评论内容
     */
    private void sendComment() {
        // The parent id is empty for a top-level comment and the reply target's id otherwise; the
        // dialog and input bar are closed in doFinally.
        mDialogUtil.showLoadingDialog("正在提交，请稍等...");
        ZReq.build(ZReqMethod.CommentInsert, mZReqInterface)
                .param(ZReqParams.CommentInsert
                        (mZCardDetail.getId(), mParentComment == null ? "" : mParentComment
                                        .getId(), String.valueOf
                                        (ZConstant.CommentType.Community.getTypeValue()),
                                mInputContent))
                .send();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back while typing closes the input bar rather than leaving the page, and the event is
        // consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mCommentEdit.hasFocus()) {
            normalStatue();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Opens the input bar with a hint naming the reply target or a generic prompt, focuses it with
     * the keyboard and hides the floating bar.
     */
    private void inputStatue() {
        mCommentLayout.setVisibility(View.VISIBLE);
        mCommentEdit.requestFocus();
        if (mParentComment != null) {
            mCommentEdit.setHint("回复 " + mParentComment.getNick());
        } else {
            mCommentEdit.setHint("请输入点评内容");
        }
        showInputMethod(mCommentEdit);
        mFloatActionLayout.setVisibility(View.GONE);
    }

    private void normalStatue() {
        // Clears the reply target so the next comment is top-level unless a comment is tapped
        // again.
        mParentComment = null;
        mCommentLayout.setVisibility(View.GONE);
        hideInputMethod();
        mCommentEdit.clearFocus();
        // Focus moves to the list, so the edit box no longer holds focus for the back-key check.
        mRecyclerView.requestFocus();
        mFloatActionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Link span that opens its URL through the app's banner jump logic by wrapping it in a
     * ZComBanner.
     */
    private class CustomURLSpan extends ClickableSpan {

        private String mUrl;

        CustomURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            ZComBanner banner = new ZComBanner();
            banner.setBanner_link(mUrl);
            ZFactoryImpl.newInstance().getBannerHelper().doJump(ZCardMessageDetailActivity
                    .this.context, banner);
        }
    }

    /**
     * Both callbacks are empty; this object is only the listener handed to syncTask in checkTask
     * and checkTaskEnd.
     */
    private ZAsyncTaskImpl.OnStartLoadData mOnStartLoadData = new ZAsyncTaskImpl
            .OnStartLoadData() {
        @Override
        public void startLoad() {
        }

        @Override
        public void loadFailure() {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SINALogin authorize callback is checked first, whenever such a session exists and
        // data is non-null; when it matches, none of the picker or crop branches run.
        if (mShareUtil.getSinaShare() != null && mShareUtil.getSinaShare().getMloginService()
                .mLogin instanceof SINALogin && data != null) {
            //新浪授权的回调
            ((SINALogin) mShareUtil.getSinaShare().getMloginService().mLogin).mSsoHandler
                    .authorizeCallBack(requestCode, resultCode, data);
        } else if (requestCode == MediaFacade.REQUEST_SELECTPIC_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Both picker paths send the chosen image to ZCropPicActivity under POST_CARD_REQUEST,
            // whose result is handled in the branch below.
            Intent cropIt = new Intent(context, ZCropPicActivity.class);
            cropIt.putExtra("intent_pic_path", data.getStringExtra("picPath"));
            startActivityForResult(cropIt, POST_CARD_REQUEST);
        } else if (requestCode == POST_CARD_REQUEST && resultCode == RESULT_OK) {
            ZCardMessage result = (ZCardMessage) data.getSerializableExtra("intent_publish_post");
            if (result == null) {
                return;
            }
            // The finished card goes to postCard; progress comes back through mPostCardListener.
            postCard.postCardMessage(result);
        } else if (requestCode == TImageSelector.REQUEST_CODE_SELECT_IMAGE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Intent cropIt = new Intent(context, ZCropPicActivity.class);
            cropIt.putExtra("intent_pic_path", data.getStringExtra("image_file_path"));
            startActivityForResult(cropIt, POST_CARD_REQUEST);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userManager.unregisterUserChangerListener(this);
        postCard.unregisterPostListener(mPostCardListener);
    }

    @Override
    public void onUserChanger(ZUser oldUser, ZUser newUser) {
        // Only a logout, where the old user exists and the new one is null, fetches the detail
        // again.
        if (oldUser != null && newUser == null) {
            ZReq.build(ZReqMethod.ShequPostview, mZReqInterface)
                    .param(ZReqParams.ShequPostview(mPostId))
                    .send();
        }
    }

    /**
     * 发布作品过程中的界面状态
     */
    private ZPostCardMessageImpl.PostCardListener mPostCardListener = new
            ZPostCardMessageImpl.PostCardListener() {
                @Override
                public void onPostStart(ZCardMessage message) {
                    // Switches the post bar to the progress tip and shows the local image being
                    // sent.
                    mPostLayout.setVisibility(View.GONE);
                    mPostTipLayout.setVisibility(View.VISIBLE);
                    imageLoader.loadNormalImage(message.getImage(), mPostImg, ZIImageLoader
                            .LoadType.LOADING_LOCAL);
                    mPostTips.setText("正在发送,请稍等");
                    mOperateLayout.setVisibility(View.GONE);
                }

                @Override
                public void onPostUploadPercent(float percent) {
                    // Fractions above 1 show 97%; otherwise the value is truncated, so 0.456 shows
                    // 45%.
                    int per = percent > 1f ? 97 : ((int) (percent * 100));
                    mPostTips.setText("正在发送，已发送" + per + "%");
                }

                @Override
                public void onPostFailure(String reason) {
                    mPostTips.setText("发送失败");
                    // Shows the retry and delete buttons and a toast with the reason.
                    mOperateLayout.setVisibility(View.VISIBLE);
                    showToast("发送失败," + reason);
                }

                @Override
                public void onPostSuccess(ZCardMessage message) {
                    // On success the tip is hidden and the plain post button returns.
                    mPostTipLayout.setVisibility(View.GONE);
                    mPostLayout.setVisibility(View.VISIBLE);
                }

            };
}
