/*
 * Shows a paged list of card messages for one topic, with pull-to-refresh, likes, comments,
 * sharing and posting a new card. initData gives the pager and the adapter the same messages list,
 * so pages loaded through loadNext fill the list the RecyclerView draws. Local edits after a like
 * or a comment patch that list in place before the adapter is notified. Posting runs album pick,
 * then crop, then hands the message to postCard, whose listener callbacks drive a post bar that
 * initView also rebuilds from postCard's state. One comment bar serves both new comments and
 * replies, and share clicks fetch share texts from the server before ShareInfoProvider builds
 * per-platform payloads.
 */
package com.calrenor.palm.kitchen.ui.community;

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
import com.common.lib.gallery.MediaFacade;
import com.common.lib.gallery.MediaSelect;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.netsdk.core.ZWeakResponse;
import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.share.ShareInfo;
import com.common.lib.socialsdk.login.SINALogin;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZAttentionAdapter;
import com.calrenor.palm.kitchen.api.ZConfigAPI;
import com.calrenor.palm.kitchen.api.ZCommunityAPI;
import com.calrenor.palm.kitchen.api.CommentApi;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.core.ZPostCardMessageImpl;
import com.calrenor.palm.kitchen.core.ZUserManager;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.community.ZTalent;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZShareRequestListener;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡片消息列表界面
 */
public class ZCardMessageListActivity extends ZNetToolBarActivity<ZPageData<ZTalent>>
        implements View.OnClickListener, ZAttentionAdapter.OnCommentCallBack
        , ZAttentionAdapter.ShareOnClickListener, ZAttentionAdapter.ZanClickListener
        , ZAsyncTaskImpl.OnStartLoadData, ZAsyncTaskImpl.OnZanListener, ZPostCardMessageImpl.PostCardListener, ZUserManager.OnUserChangerListener
        , ZLoadListener, ZShareRequestListener.OnResponseListener, ZRefreshLayout.OnRefreshListener {

    /**
     * Request codes for onActivityResult. REQUEST_CODE_POST is passed to the login check before
     * posting, and the crop screen's result returns under REQUEST_CODE_CROP.
     */
    private final int REQUEST_CODE_POST = 36;
    private final int REQUEST_CODE_CROP = 37;

    private WrapRecyclerView recyclerView;
    private ZRefreshLayout refreshLayout;
    private ZAttentionAdapter adapter;
    /**
     * The single list shared by the pager and the adapter. It is created in initData and then
     * changed in place by onZan and CommentCallback, so it must not be replaced after setup.
     */
    private List<ZCardMessage> messages;
    private ZCommunityAPI cardMessageListApi;
    private ZPageResponse pagingHelper;
    private FloatActionLayout floatLayout;
    private ZDialogUtil loadingDialog;
    private ZShareUtil shareHelper;

    /**
     * Set by shareClick before the share request is sent, and read later by ShareInfoProvider once
     * the server's answer has arrived.
     */
    private String shareTitle;
    private String shareUrl;
    private ZConfigAPI apiHelper;
    /**
     * Share texts from the last share request. onShare stores them before opening the panel, and
     * every ShareInfoProvider method formats them.
     */
    private ZShare share;

    private LinearLayout btnLayout;
    private LinearLayout postingLayout;
    private ImageView postImage;
    private TextView postTips;
    private LinearLayout operateLayout;

    /**
     * Both are taken from the launching intent and sent with every page request in loadNext.
     */
    private String topicId;
    private String marrowId;

    //—————— 评论 ——————
    private LinearLayout commentLayout;
    private EditText commentEdit;
    private CommentApi commentApi;
    /**
     * Target message for the next comment, set by onComment or onReplay. CommentCallback matches
     * it against message ids to update the right item.
     */
    private String currentMessageId;
    /**
     * The comment being replied to, or null for a top-level comment. hideCommentInput resets it to
     * null.
     */
    private ZCardComment replyComment;
    /**
     * Captured when the send button is pressed. The callback reuses it as the new comment's
     * content, because hideCommentInput empties the edit box.
     */
    private String commentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_message_list);

        // Undone in onDestroy, together with the postCard listener added below.
        userManager.registerUserChangerListener(this);//注册监听器

        postCard.registerPostListener(this);
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        // Stops the pull-to-refresh spinner once a response is finalized, including a spinner
        // started by onRefresh or onUserChanger.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initIntent() {
        super.initIntent();

        myToolBar.setTitle(getIntent().getStringExtra("intent_card_message_list_title"));
        topicId = getIntent().getStringExtra("intent_card_message_list_topic_id");
        marrowId = getIntent().getStringExtra("intent_card_message_list_marrow_id");
        // A missing or empty marrow id becomes "0", so loadNext never sends null or an empty
        // string for it.
        if (TextUtils.isEmpty(marrowId)) {
            marrowId = "0";
        }
    }

    @Override
    public void initView() {
        refreshLayout = (ZRefreshLayout) findView(R.id.id_card_message_list_refresh);
        recyclerView = (WrapRecyclerView) findView(R.id.id_card_message_list_recycler_view);

        commentLayout = (LinearLayout) findView(R.id.id_card_message_comment_layout);
        commentEdit = (EditText) findView(R.id.id_edit_comment);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.setOnRefreshListener(this);

        //— —— ——— ——— —— 评论相关 —— —— ——— ——— ——
        findView(R.id.id_card_message_normal_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes into the field so CommentCallback can fill in the posted comment
                // locally. An empty entry only shows a toast and sends nothing.
                commentText = commentEdit.getText().toString();
                if (TextUtils.isEmpty(commentText)) {
                    showToast("输入内容不能为空~");
                    return;
                }
                submitComment();
            }
        });

        floatLayout = (FloatActionLayout) findView(R.id.id_float_layout);
        floatLayout.attachToRecyclerView(recyclerView);

        findView(R.id.id_post_btn).setOnClickListener(this);
        findView(R.id.id_post_re_try_btn).setOnClickListener(this);
        findView(R.id.id_post_delete_btn).setOnClickListener(this);

        btnLayout = (LinearLayout) findView(R.id.id_post_btn_layout);
        postingLayout = (LinearLayout) findView(R.id.id_post_ing_layout);
        operateLayout = (LinearLayout) findView(R.id.id_operate_layout);
        postImage = (ImageView) findView(R.id.id_post_img);
        postTips = (TextView) findView(R.id.id_post_tips);

        // Restores the post bar from postCard's state: posting, failed (a post is kept but not
        // posting), or none.
        if (postCard.isPosting()) {
            btnLayout.setVisibility(View.GONE);
            postingLayout.setVisibility(View.VISIBLE);
            // If the stored image path is not an existing local file, it is treated as a server
            // path: the image host is prefixed and it loads over the network. Otherwise it loads
            // from disk.
            if (!new File(postCard.postingMessage().getImage()).exists()) {
                imageLoader.loadNormalImage("http://img.recipes.example/" + postCard.postingMessage().getImage(), postImage, ZIImageLoader.LoadType.LOADING_NET);
            } else {
                imageLoader.loadNormalImage(postCard.postingMessage().getImage(), postImage, ZIImageLoader.LoadType.LOADING_LOCAL);
            }
            postTips.setText("正在发送,请稍等");
            operateLayout.setVisibility(View.GONE);
        } else {
            // Not posting while a message is still held means the last post failed. It uses the
            // same image rule as above, and the operate layout is shown only in this state.
            if (postCard.postingMessage() != null) {
                postTips.setText("发送失败");
                btnLayout.setVisibility(View.GONE);
                postingLayout.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                if (!new File(postCard.postingMessage().getImage()).exists()) {
                    imageLoader.loadNormalImage("http://img.recipes.example/" + postCard.postingMessage().getImage(), postImage, ZIImageLoader.LoadType.LOADING_NET);
                } else {
                    imageLoader.loadNormalImage(postCard.postingMessage().getImage(), postImage, ZIImageLoader.LoadType.LOADING_LOCAL);
                }
            }
        }
    }

    @Override
    public void initData() {
        loadingDialog = new ZDialogUtil(context);
        commentApi = new CommentApi();
        messages = new ArrayList<>();
        cardMessageListApi = new ZCommunityAPI();
        apiHelper = new ZConfigAPI();

        // The pager is handed the same messages instance as the adapter, and it gets the adapter
        // as the RecyclerView returns it, so its notifications reach the list on screen.
        pagingHelper = new ZRecyclerViewPager(this, this);
        pagingHelper.setDataList(messages);

        adapter = new ZAttentionAdapter(messages, context);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener) pagingHelper.bandScroller());
        pagingHelper.setAdapter(recyclerView.getAdapter());

        // checkTask receives this activity as the OnStartLoadData whose startLoad loads the first
        // page and whose loadFailure shows the error view. The first page is started here directly
        // only when checkTask returns false.
        if (!syncTask.checkTask((ZAsyncTaskImpl.OnStartLoadData) this)) {
            initLoadData();
        }

        adapter.setZanListener((ZAttentionAdapter.ZanClickListener) this);
        adapter.setCommentCallBack((ZAttentionAdapter.OnCommentCallBack) this);
        adapter.setShareOnClickListener((ZAttentionAdapter.ShareOnClickListener) this);

        shareHelper = new ZShareUtil(this);
    }

    /**
     * Posts the captured text for currentMessageId, passing the reply target's id, or null for a
     * top-level comment. The loading dialog is closed by CommentCallback.onWeakFinalizeResponse.
     */
    private void submitComment() {
        loadingDialog.showLoadingDialog("正在提交,请稍等...");
        commentApi.postComment(currentMessageId, replyComment != null ? replyComment.getId() : null, "3",
                commentText, new CommentCallback(this));
    }

    /**
     * Back while the comment box has focus closes the input bar and consumes the event, so the
     * activity is not left. Any other key goes to default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 监听返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && commentEdit.hasFocus()) { // 隐藏键盘的同时，隐藏评论输入栏
            hideCommentInput();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The hint names the reply target's nick when replyComment is set. The post button bar is
     * hidden while typing, and hideCommentInput restores it.
     */
    private void showCommentInput() {
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        if (replyComment != null) {
            commentEdit.setHint("回复 " + replyComment.getNick());
        } else {
            commentEdit.setHint("请输入点评内容");
        }
        showInputMethod(commentEdit);
        btnLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets the reply target and the text so the next opening starts fresh. Focus moves to the
     * list, which stops dispatchKeyEvent from treating Back as closing the bar.
     */
    private void hideCommentInput() {
        replyComment = null;
        commentLayout.setVisibility(View.GONE);
        hideInputMethod();
        commentEdit.setText("");
        commentEdit.clearFocus();
        recyclerView.requestFocus();
        btnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        pagingHelper.loadInitData();
    }

    @Override
    public void loadNext(int page, ZResponseListener listener) {
        // Pager callback for one page number. The second argument is sent as an empty string, and
        // the response goes to the pager's listener.
        cardMessageListApi.getCardMessageList(topicId, "", marrowId, page, listener);
    }

    @Override
    public void onFailResponse(ZBaseError error) {

    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZPageData<ZTalent>> result) {
    }

    @Override
    public void emptyData() {
        // Called when the pager finds no data at all; an empty first page shows the error view
        // instead of a blank list.
        showErrorView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes through syncTask.zanTask with a one-off loader. startLoad reloads
        // from the first page, while loadFailure only stops the spinner and leaves the current
        // items on screen.
        syncTask.zanTask(new ZAsyncTaskImpl.OnStartLoadData() {
            @Override
            public void startLoad() {
                pagingHelper.loadInitData();
            }

            @Override
            public void loadFailure() {
                refreshLayout.setRefreshing(false);
            }
        });//刷新监听器
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the refresh task that onRefresh may have set and stops receiving like results
        // while the activity is not visible. onResume registers again.
        syncTask.zanTask(null);
        syncTask.unRegisterZanListener((ZAsyncTaskImpl.OnZanListener) this);
    }

    @Override
    public void onResume() {
        super.onResume();
        syncTask.registerZanListener((ZAsyncTaskImpl.OnZanListener) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userManager.unregisterUserChangerListener(this);//解除监听器
        syncTask.unRegisterZanListener((ZAsyncTaskImpl.OnZanListener) this);
        postCard.unregisterPostListener(this);

    }

    @Override
    public void shareClick(String content, String cardUrl, String messageId) {
        // Keeps the card text and URL for ShareInfoProvider, then asks the server for share texts
        // with "shequ" and the message id. ZShareRequestListener reports back through onShare, and
        // through onFinish, which hides this dialog.
        shareTitle = content;
        shareUrl = cardUrl;
        loadingDialog.showLoadingDialog("请稍等...");
        apiHelper.getAppShare("shequ", messageId, new ZShareRequestListener(this, this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_post_btn://发布
                statistical.onEvent(context, "statistical_sai_meishi");
                // Posting needs a logged-in user. The album picker opens only when isLoginAndLogin
                // returns true, and the pick returns in onActivityResult under
                // MediaFacade.REQUEST_SELECTPIC_CODE.
                if (userManager.isLoginAndLogin(this, REQUEST_CODE_POST)) {
                    MediaSelect.getMediaFacade().selectPicFromAlbum(this, true);
                }
                break;
            case R.id.id_post_delete_btn:
                // Drops the held post and returns the bar to the plain post button, so initView
                // will not restore a failed state later.
                postCard.deletePostCard();
                btnLayout.setVisibility(View.VISIBLE);
                postingLayout.setVisibility(View.GONE);
                break;
            case R.id.id_post_re_try_btn:
                operateLayout.setVisibility(View.GONE);
                postTips.setText("正在重新发送,请稍等");
                // Retries through postCardMessage with null instead of a message. Progress and the
                // outcome then arrive through the onPost callbacks below.
                postCard.postCardMessage((ZCardMessage) null);
                break;
        }
    }

    @Override
    public void onPostStart(ZCardMessage zTalent) {
        btnLayout.setVisibility(View.GONE);
        postingLayout.setVisibility(View.VISIBLE);
        // Unlike the restore in initView, this always loads the image as a local file, since a new
        // post carries the cropped image's path.
        imageLoader.loadNormalImage(zTalent.getImage(), postImage, ZIImageLoader.LoadType.LOADING_LOCAL);
        postTips.setText("正在发送,请稍等");
        operateLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPostUploadPercent(float speed) {
        // Fractions above 1 become 0.97 before scaling, and the cast truncates. For example, speed
        // 0.456 shows 45%, speed 1.2 shows 97%, and exactly 1 shows 100%.
        int progress = (int) ((speed > 1 ? 0.97f : speed) * 100);
        postTips.setText("正在发送，已发送" + progress + "%");
    }

    @Override
    public void onPostFailure(String error) {
        // Keeps the posting bar visible with the failed tip and shows the operate layout, which is
        // the same failed state initView restores.
        postTips.setText("发送失败");
        operateLayout.setVisibility(View.VISIBLE);
        showToast("发送失败," + error);
    }

    @Override
    public void onPostSuccess(ZCardMessage zTalent) {
        // Only the post bar is reset here. The list is not reloaded, so the new card appears after
        // the next refresh or page load.
        postingLayout.setVisibility(View.GONE);
        btnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShare(ZShare share) {
        // Stores the server texts before the panel opens, because each ShareInfoProvider method
        // reads this.share only when a platform is chosen.
        this.share = share;
        shareHelper.setShareCallBack(new ShareInfoProvider());
        shareHelper.show(recyclerView);
    }

    @Override
    public void onFinish() {
        loadingDialog.hideDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries data goes to the Sina SSO handler whenever the share helper
        // holds a Sina share backed by a SINALogin. The picker and crop branches run only
        // otherwise.
        if (shareHelper.getSinaShare() != null
                && shareHelper.getSinaShare().getMloginService().mLogin instanceof SINALogin
                && data != null) {
            ((SINALogin) (shareHelper.getSinaShare().getMloginService().mLogin)).mSsoHandler
                    .authorizeCallBack(requestCode, resultCode, data);
        } else {
            // A picked image from the album picker goes to cropping, and the crop result is then
            // published.
            if (requestCode == MediaFacade.REQUEST_SELECTPIC_CODE && resultCode == RESULT_OK) {
                if (data == null) return;
                Intent cropIntent = new Intent(context, ZCropPicActivity.class);
                // The picked path goes to ZCropPicActivity under intent_pic_path, and its result
                // comes back under REQUEST_CODE_CROP.
                cropIntent.putExtra("intent_pic_path", data.getStringExtra("picPath"));
                startActivityForResult(cropIntent, REQUEST_CODE_CROP);
            } else if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
                // The crop screen returns the message to publish as a serializable extra. postCard
                // then reports progress and the outcome through onPostStart and the other onPost
                // callbacks.
                ZCardMessage message = (ZCardMessage) data.getSerializableExtra("intent_publish_post");
                postCard.postCardMessage(message);
            }
        }

    }

    @Override
    public void onUserChanger(ZUser newUser, ZUser oldUser) {
        // Only a login (no old user, a new user) scrolls to the top and shows the refresh spinner.
        // Logouts and account switches change nothing here.
        if (newUser != null && oldUser == null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPosition(0);
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * 点赞成功后把当前用户加入点赞列表
     */
    @Override
    public void onZan(String messageId, boolean isLike) {
        // Only new likes are applied locally, and unlikes are ignored. Every message with a
        // matching id is patched: the current user is put first in its like list (a list is
        // created if it is null), belike is set to 1 and agree_count goes up by one, so "12"
        // becomes "13". A non-numeric count is only logged and left as it was.
        if (isLike) {
            for (int i = 0; i < messages.size(); i++) {
                if (messageId.equals(messages.get(i).getId())) {
                    ZCardMessage message = messages.get(i);
                    ZCardLike like = new ZCardLike();
                    like.setHead_img(ZFactoryImpl.newInstance().getUserManager().getUser().getHeadphoto());
                    like.setUser_id(ZFactoryImpl.newInstance().getUserManager().getUid());
                    like.setIs_talent(ZFactoryImpl.newInstance().getUserManager().getUser().getIstalent());
                    List<ZCardLike> likes = message.getLike();
                    if (likes == null)
                        likes = new ArrayList<>();
                    likes.add(0, like);
                    message.setBelike(1);
                    message.setLike(likes);
                    try {
                        message.setAgree_count((Integer.parseInt(message.getAgree_count()) + 1) + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    recyclerView.getAdapter().notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void startLoad() {
        // OnStartLoadData callback given to syncTask.checkTask in initData; it loads the first
        // page through the pager.
        initLoadData();
    }

    @Override
    public void loadFailure() {
        // The other OnStartLoadData callback; it shows the error view when that first load cannot
        // start.
        showErrorView();
    }

    @Override
    public void zanClick(String messageId, int position, boolean isPraised) {
        // A call is made only when isPraised is true, and it asks syncTask.zan with false. An item
        // that is not yet praised causes no request here.
        if (isPraised) {
            this.syncTask.zan(messageId, false);
        }
    }

    /**
     * 回复点评
     */
    @Override
    public void onReplay(String messageId, ZCardComment comment) {
        // The same login gate as onComment. When it passes, the reply target is stored, so both
        // the hint and the posted parent id use it.
        if (userManager.isLoginAndLogin(this, 208)) {
            this.currentMessageId = messageId;
            replyComment = comment;
            showCommentInput();
        }
    }

    /**
     * 点评图标点击
     */
    @Override
    public void onComment(String messageId) {
        // Sets only the target message. replyComment keeps whatever hideCommentInput left, which
        // is null after a completed or cancelled comment, so this opens a top-level comment.
        if (userManager.isLoginAndLogin(this, 208)) {
            this.currentMessageId = messageId;
            showCommentInput();
        }
    }

    /**
     * Response holder built on ZWeakResponse with this activity. It reads currentMessageId,
     * replyComment and commentText when the response arrives, so those fields must still describe
     * the submitted comment at that time.
     */
    private class CommentCallback
            extends ZWeakResponse<ZCardMessageListActivity, ZCardComment> {

        public CommentCallback(ZCardMessageListActivity zAbsActivity) {
            super(zAbsActivity);
        }

        @Override
        public void onWeakResponse(ZBaseResult<ZCardComment> result) {
            // The server's result is filled in locally with the submitted text, "刚刚" as the time,
            // and the current user's head image, nick and id, so it can be shown without a reload.
            ZCardComment com = result.getData();
            if (com != null) {
                com.setContent(commentText);
                com.setCreate_time("刚刚");
                com.setHead_img(userManager.getUser().getHeadphoto());
                com.setNick(userManager.getUser().getNickname());
                com.setUser_id(userManager.getUid());

                // 设置回复对象
                if (replyComment != null) {
                    // A reply keeps the comment it answers as its single parent, together with
                    // that comment's id.
                    com.setParent_id(replyComment.getId());
                    List<ZCardComment> pComments = new ArrayList<>();
                    pComments.add(replyComment);
                    com.setParents(pComments);
                }
                // Each message whose id matches has its comment_count raised by one (for example
                // "4" becomes "5"; a non-numeric count is logged and left) and gets the new
                // comment first in its list. The whole adapter is then refreshed.
                for (int i = 0; i < messages.size(); i++) {
                    if (currentMessageId.equals(messages.get(i).getId())) {
                        try {
                            int c = Integer.parseInt(messages.get(i).getComment_count());
                            c++;
                            messages.get(i).setComment_count(c + "");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        messages.get(i).getComment().add(0, com);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
            // Runs even when the result carries no data. It comes after the reply step because it
            // sets replyComment back to null.
            hideCommentInput();
            showToast("评论成功！");
        }

        @Override
        public void onWeakErrorResponse(ZBaseError error) {
            // Error code 10001 shows the token error tips instead of the failure toast.
            if (error.getErrorCode() == 10001) {
                tokenErrorTips();
                return;
            }
            showToast("评论失败，" + error.getErrorMsg());
        }

        @Override
        public void onWeakFinalizeResponse() {
            // Hides the loading dialog that submitComment opened.
            loadingDialog.hideDialog();
        }
    }

    /**
     * Builds one ShareInfo per platform from the texts in share, each formatted with an empty
     * string argument, together with shareTitle and the stored shareUrl with
     * ZBitmapUtil.cropImg(300, 300) appended. Each method also logs its own statistics event
     * first.
     */
    public class ShareInfoProvider implements ZShareUtil.ShareCallBack {

        @Override
        public ShareInfo wxFriendShare() {
            statistical.onEvent(context, "pengyouquan_share_count");
            ShareInfo info = new ShareInfo();
            info.setTitle(String.format(share.getWx_friend_title(), ""));
            info.setContent(String.format(share.getWx_friend(), ""));
            info.setTargetUrl(shareTitle);
            info.setImgUrl(shareUrl + ZBitmapUtil.cropImg(300, 300));
            return info;
        }

        @Override
        public ShareInfo wxCircleShare() {
            statistical.onEvent(context, "pengyouquan_share_count");
            ShareInfo info = new ShareInfo();
            info.setContent(String.format(share.getWx_circle(), ""));
            // The circle share uses the same wx_circle text for both the title and the content.
            info.setTitle(String.format(share.getWx_circle(), ""));
            info.setTargetUrl(shareTitle);
            info.setImgUrl(shareUrl + ZBitmapUtil.cropImg(300, 300));
            return info;
        }

        @Override
        public ShareInfo qqFriendShare() {
            statistical.onEvent(context, "qzone_share_count");
            ShareInfo info = new ShareInfo();
            info.setTitle(String.format(share.getZone_friend_title(), ""));
            info.setContent(String.format(share.getZone_friend(), ""));
            info.setTargetUrl(shareTitle);
            info.setImgUrl(shareUrl + ZBitmapUtil.cropImg(300, 300));
            return info;
        }

        @Override
        public ShareInfo sinaShare() {
            statistical.onEvent(context, "xinlang_weibo_share_count");
            ShareInfo info = new ShareInfo();
            info.setTitle(String.format(share.getSina_title(), ""));
            info.setContent(String.format(share.getSina(), ""));
            info.setTargetUrl(shareTitle);
            info.setImgUrl(shareUrl + ZBitmapUtil.cropImg(300, 300));
            return info;
        }
    }
}
