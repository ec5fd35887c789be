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
import com.common.lib.gallery.GalleryManager;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.netsdk.callback.ZActivityCallback;
import com.common.lib.netsdk.callback.ZRequestListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.model.ShareContent;
import com.common.lib.socialsdk.platform.SinaWeiboPlatform;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.CardMessageAdapter;
import com.calrenor.palm.kitchen.api.ApiHelper;
import com.calrenor.palm.kitchen.api.CardMessageListApi;
import com.calrenor.palm.kitchen.api.CommentApi;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.manager.AppContext;
import com.calrenor.palm.kitchen.manager.PublishCallbacks;
import com.calrenor.palm.kitchen.manager.ShareLoaderCallbacks;
import com.calrenor.palm.kitchen.manager.listener.NetworkStateListener;
import com.calrenor.palm.kitchen.manager.listener.RefreshCallback;
import com.calrenor.palm.kitchen.paging.CommentActionListener;
import com.calrenor.palm.kitchen.paging.CommentListPresenter;
import com.calrenor.palm.kitchen.paging.ListPagingHelper;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.community.ZTalent;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.util.ImageUrlUtil;
import com.calrenor.palm.kitchen.util.LoadingDialog;
import com.calrenor.palm.kitchen.util.ShareCallbacks;
import com.calrenor.palm.kitchen.util.SharePanel;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡片消息列表界面
 */
public class ZCardMessageListActivity extends ZNetToolBarActivity<ZPageData<ZTalent>>
        implements View.OnClickListener, CardMessageAdapter.OnItemClickListener
        , CardMessageAdapter.OnItemLongClickListener, CardMessageAdapter.OnLikeClickListener
        , RefreshCallback, NetworkStateListener, PublishCallbacks.PublishListener, ShareLoaderCallbacks.ShareLoadListener
        , CommentActionListener, ShareCallbacks.ShareDataListener, ZRefreshLayout.OnPullRefreshListener {

    /**
     * Request code handed to the login check before opening the gallery for a new post.
     */
    private final int REQUEST_CODE_POST = 36;
    /**
     * Request code for the crop screen; its result carries the message to publish.
     */
    private final int REQUEST_CODE_CROP = 37;

    private WrapRecyclerView recyclerView;
    private ZRefreshLayout refreshLayout;
    private CardMessageAdapter adapter;
    private List<ZCardMessage> messages;
    private CardMessageListApi cardMessageListApi;
    private ListPagingHelper pagingHelper;
    private FloatActionLayout floatLayout;
    private LoadingDialog loadingDialog;
    private SharePanel shareHelper;

    private String shareTitle;
    private String shareUrl;
    private ApiHelper apiHelper;
    private ZShare share;

    private LinearLayout btnLayout;
    private LinearLayout postingLayout;
    private ImageView postImage;
    private TextView postTips;
    private LinearLayout operateLayout;

    private String topicId;
    private String marrowId;

    //—————— 评论 ——————
    private LinearLayout commentLayout;
    private EditText commentEdit;
    private CommentApi commentApi;
    private String currentMessageId;
    private ZCardComment replyComment;
    private String commentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_message_list);

        // Undone in onDestroy, together with the postManager listener added below.
        ApiHelper.register(this);//注册监听器

        postManager.addListener(this);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initParams() {
        super.initParams();

        toolbar.setTitle(getIntent().getStringExtra("intent_card_message_list_title"));
        topicId = getIntent().getStringExtra("intent_card_message_list_topic_id");
        marrowId = getIntent().getStringExtra("intent_card_message_list_marrow_id");
        // A missing or empty marrow id becomes "0", so loadMessages always gets a non-empty value.
        if (TextUtils.isEmpty(marrowId)) {
            marrowId = "0";
        }
    }

    @Override
    public void initViews() {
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
                commentText = commentEdit.getText().toString();
                if (TextUtils.isEmpty(commentText)) {
                    showToast((CharSequence) "输入内容不能为空~");
                    return;
                }
                submitComment();
            }
        });

        floatLayout = (FloatActionLayout) findView(R.id.id_float_layout);
        floatLayout.a(recyclerView);

        findView(R.id.id_post_btn).setOnClickListener(this);
        findView(R.id.id_post_re_try_btn).setOnClickListener(this);
        findView(R.id.id_post_delete_btn).setOnClickListener(this);

        btnLayout = (LinearLayout) findView(R.id.id_post_btn_layout);
        postingLayout = (LinearLayout) findView(R.id.id_post_ing_layout);
        operateLayout = (LinearLayout) findView(R.id.id_operate_layout);
        postImage = (ImageView) findView(R.id.id_post_img);
        postTips = (TextView) findView(R.id.id_post_tips);

        // Restores the post bar from postManager's state: posting, failed (a post is kept but not
        // posting), or none.
        if (postManager.isPosting()) {
            btnLayout.setVisibility(View.GONE);
            postingLayout.setVisibility(View.VISIBLE);
            // A path that is not an existing local file is treated as a server image name and
            // prefixed with the image host.
            if (!new File(postManager.getPost().getImage()).exists()) {
                imageLoader.displayImage("http://img.recipes.example/" + postManager.getPost().getImage(), postImage, ZIImageLoader.LoadType.LOADING_NET);
            } else {
                imageLoader.displayImage(postManager.getPost().getImage(), postImage, ZIImageLoader.LoadType.LOADING_LOCAL);
            }
            postTips.setText("正在发送,请稍等");
            operateLayout.setVisibility(View.GONE);
        } else {
            // A post that is kept while not posting is shown as failed, with retry and delete
            // visible.
            if (postManager.getPost() != null) {
                postTips.setText("发送失败");
                btnLayout.setVisibility(View.GONE);
                postingLayout.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                if (!new File(postManager.getPost().getImage()).exists()) {
                    imageLoader.displayImage("http://img.recipes.example/" + postManager.getPost().getImage(), postImage, ZIImageLoader.LoadType.LOADING_NET);
                } else {
                    imageLoader.displayImage(postManager.getPost().getImage(), postImage, ZIImageLoader.LoadType.LOADING_LOCAL);
                }
            }
        }
    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog(context);
        commentApi = new CommentApi();
        messages = new ArrayList<>();
        cardMessageListApi = new CardMessageListApi();
        apiHelper = new ApiHelper();

        pagingHelper = new CommentListPresenter(this, this);
        // The paging helper and the adapter get the same messages list; the like and comment
        // handlers edit that list and then notify the adapter.
        pagingHelper.setData(messages);

        adapter = new CardMessageAdapter(messages, context);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener) pagingHelper.getScrollListener());
        pagingHelper.setAdapter(recyclerView.getAdapter());

        // When tryRefresh returns true, loading waits for onRefreshSuccess or onRefreshFailure;
        // otherwise the first page loads at once.
        if (!eventManager.tryRefresh((RefreshCallback) this)) {
            startLoad();
        }

        adapter.setOnLikeClickListener((CardMessageAdapter.OnLikeClickListener) this);
        adapter.setOnItemClickListener((CardMessageAdapter.OnItemClickListener) this);
        adapter.setOnItemLongClickListener((CardMessageAdapter.OnItemLongClickListener) this);

        shareHelper = new SharePanel(this);
    }

    private void submitComment() {
        loadingDialog.show("正在提交,请稍等...");
        // A null parent id posts a top-level comment; replyComment is set only through
        // onReplyClick.
        commentApi.postComment(currentMessageId, replyComment != null ? replyComment.getId() : null, "3",
                commentText, new CommentCallback(this));
    }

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

    private void showCommentInput() {
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        // The hint depends on replyComment, so callers set it before calling this method.
        if (replyComment != null) {
            commentEdit.setHint("回复 " + replyComment.getNick());
        } else {
            commentEdit.setHint("请输入点评内容");
        }
        showSoftInput(commentEdit);
        btnLayout.setVisibility(View.INVISIBLE);
    }

    private void hideCommentInput() {
        // Clearing the reply target here keeps a later comment-icon tap from being sent as a
        // reply, because onCommentClick never resets it.
        replyComment = null;
        commentLayout.setVisibility(View.GONE);
        hideSoftInput();
        commentEdit.setText("");
        commentEdit.clearFocus();
        recyclerView.requestFocus();
        btnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void startLoad() {
        super.startLoad();
        pagingHelper.loadFirstPage();
    }

    @Override
    public void loadPage(int page, ZRequestListener listener) {
        cardMessageListApi.loadMessages(topicId, "", marrowId, page, listener);
    }

    @Override
    public void onError(ZBaseError error) {

    }

    @Override
    public void onSuccess(ZBaseResult<ZPageData<ZTalent>> result) {
    }

    @Override
    public void onLoadFailed() {
        showErrorView();
    }

    @Override
    public void onPullRefresh() {
        // The callback is set on each pull and cleared in onPause; success reloads page one, and
        // failure only stops the spinner.
        eventManager.setRefreshCallback(new RefreshCallback() {
            @Override
            public void onRefreshSuccess() {
                pagingHelper.loadFirstPage();
            }

            @Override
            public void onRefreshFailure() {
                refreshLayout.setRefreshing(false);
            }
        });//刷新监听器
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the network listener is added back in onResume; a refresh callback exists again
        // only after the next pull.
        eventManager.setRefreshCallback(null);
        eventManager.removeListener((NetworkStateListener) this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventManager.addListener((NetworkStateListener) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiHelper.unregister(this);//解除监听器
        eventManager.removeListener((NetworkStateListener) this);
        postManager.removeListener(this);

    }

    @Override
    public void onShareClick(String content, String cardUrl, String messageId) {
        shareTitle = content;
        shareUrl = cardUrl;
        loadingDialog.show("请稍等...");
        apiHelper.loadShare("shequ", messageId, new ShareCallbacks(this, this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_post_btn://发布
                analytics.onEvent(context, "statistical_sai_meishi");
                // Posting needs a login; the gallery opens only once the check passes.
                if (ApiHelper.checkLogin(this, REQUEST_CODE_POST)) {
                    GalleryManager.getInstance().openGallery(this, true);
                }
                break;
            case R.id.id_post_delete_btn:
                // Dropping the kept post brings back the post button.
                postManager.clearPost();
                btnLayout.setVisibility(View.VISIBLE);
                postingLayout.setVisibility(View.GONE);
                break;
            case R.id.id_post_re_try_btn:
                operateLayout.setVisibility(View.GONE);
                postTips.setText("正在重新发送,请稍等");
                // Retry publishes with a null message, unlike the crop result, which passes a new
                // one.
                postManager.publish((ZCardMessage) null);
                break;
        }
    }

    @Override
    public void onPostStart(ZCardMessage zTalent) {
        btnLayout.setVisibility(View.GONE);
        postingLayout.setVisibility(View.VISIBLE);
        imageLoader.displayImage(zTalent.getImage(), postImage, ZIImageLoader.LoadType.LOADING_LOCAL);
        postTips.setText("正在发送,请稍等");
        operateLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPostProgress(float speed) {
        // Progress above 1 is held at 97% until onPostSuccess hides the bar; for example, 1.2
        // shows 97% and 0.5 shows 50%.
        int progress = (int) ((speed > 1 ? 0.97f : speed) * 100);
        postTips.setText("正在发送，已发送" + progress + "%");
    }

    @Override
    public void onPostFailed(String error) {
        postTips.setText("发送失败");
        operateLayout.setVisibility(View.VISIBLE);
        showToast((CharSequence) ("发送失败," + error));
    }

    @Override
    public void onPostSuccess(ZCardMessage zTalent) {
        postingLayout.setVisibility(View.GONE);
        btnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShareLoaded(ZShare share) {
        // ShareInfoProvider reads this share, so it is stored before the panel opens.
        this.share = share;
        shareHelper.setShareContentProvider(new ShareInfoProvider());
        shareHelper.show(recyclerView);
    }

    @Override
    public void onShareRequestFinished() {
        // Closes the dialog shown in onShareClick.
        loadingDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // While a Weibo share handler is active and data is present, the result goes to its SSO
        // handler and not to the post flow.
        if (shareHelper.getShareHandler() != null
                && shareHelper.getShareHandler().getShareItem().platform instanceof SinaWeiboPlatform
                && data != null) {
            ((SinaWeiboPlatform) (shareHelper.getShareHandler().getShareItem().platform)).ssoHandler
                    .authorizeCallBack(requestCode, resultCode, data);
        } else {
            // -1 is Activity.RESULT_OK. A picked image from request code 1 goes to cropping, and
            // the crop result is then published.
            if (requestCode == 1 && resultCode == -1) {
                if (data == null) return;
                Intent cropIntent = new Intent(context, ZCropPicActivity.class);
                cropIntent.putExtra("intent_pic_path", data.getStringExtra("picPath"));
                startActivityForResult(cropIntent, REQUEST_CODE_CROP);
            } else if (requestCode == REQUEST_CODE_CROP && resultCode == -1) {
                ZCardMessage message = (ZCardMessage) data.getSerializableExtra("intent_publish_post");
                postManager.publish(message);
            }
        }

    }

    @Override
    public void onUserChanged(ZUser newUser, ZUser oldUser) {
        // Only a fresh login (old user null, new user set) jumps to the top and shows the refresh
        // spinner; logout and user switches are ignored.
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
    public void onLikeSuccess(String messageId, boolean isLike) {
        // Unlikes leave the list unchanged. Every message with a matching id is updated, not only
        // the first.
        if (isLike) {
            for (int i = 0; i < messages.size(); i++) {
                if (messageId.equals(messages.get(i).getId())) {
                    ZCardMessage message = messages.get(i);
                    ZCardLike like = new ZCardLike();
                    like.setHead_img(AppContext.getInstance().getUserManager().getUser().getHeadphoto());
                    like.setUser_id(AppContext.getInstance().getUserManager().getUserId());
                    like.setIs_talent(AppContext.getInstance().getUserManager().getUser().getIstalent());
                    List<ZCardLike> likes = message.getLike();
                    if (likes == null)
                        likes = new ArrayList<>();
                    // The current user goes to the front of the like list, and a missing list is
                    // created first.
                    likes.add(0, like);
                    message.setBelike(1);
                    message.setLike(likes);
                    try {
                        // The count is kept as a string, for example "12" becomes "13"; a
                        // non-numeric count is left as it was.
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
    public void onRefreshSuccess() {
        startLoad();
    }

    @Override
    public void onRefreshFailure() {
        showRetryView();
    }

    @Override
    public void onPraiseChanged(String messageId, int position, boolean isPraised) {
        if (isPraised) {
            this.eventManager.updatePraiseState(messageId, false);
        }
    }

    /**
     * 回复点评
     */
    @Override
    public void onReplyClick(String messageId, ZCardComment comment) {
        // Both the reply and comment entries need a login; the message id and reply target are
        // stored for submitComment.
        if (ApiHelper.checkLogin(this, 208)) {
            this.currentMessageId = messageId;
            replyComment = comment;
            showCommentInput();
        }
    }

    /**
     * 点评图标点击
     */
    @Override
    public void onCommentClick(String messageId) {
        if (ApiHelper.checkLogin(this, 208)) {
            this.currentMessageId = messageId;
            showCommentInput();
        }
    }

    private class CommentCallback
            extends ZActivityCallback<ZCardMessageListActivity, ZCardComment> {

        public CommentCallback(ZCardMessageListActivity zAbsActivity) {
            super(zAbsActivity);
        }

        @Override
        public void onSuccess(ZBaseResult<ZCardComment> result) {
            // A null result still closes the input and shows the success toast; the list is just
            // left unchanged.
            ZCardComment com = result.getData();
            if (com != null) {
                // Content, time and author are filled in locally from the submitted text and the
                // current user, so the new comment shows before any reload.
                com.setContent(commentText);
                com.setCreate_time("刚刚");
                com.setHead_img(userManager.getUser().getHeadphoto());
                com.setNick(userManager.getUser().getNickname());
                com.setUser_id(userManager.getUserId());

                // 设置回复对象
                if (replyComment != null) {
                    com.setParent_id(replyComment.getId());
                    List<ZCardComment> pComments = new ArrayList<>();
                    pComments.add(replyComment);
                    com.setParents(pComments);
                }
                for (int i = 0; i < messages.size(); i++) {
                    if (currentMessageId.equals(messages.get(i).getId())) {
                        try {
                            // The comment count is a string, for example "4" becomes "5"; a
                            // non-numeric count is left unchanged, but the comment is still added.
                            int c = Integer.parseInt(messages.get(i).getComment_count());
                            c++;
                            messages.get(i).setComment_count(c + "");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The new comment goes to the front of that message's comment list.
                        messages.get(i).getComment().add(0, com);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
            hideCommentInput();
            showToast((CharSequence) "评论成功！");
        }

        @Override
        public void onError(ZBaseError error) {
            // Error code 10001 goes to onTokenExpired instead of the failure toast.
            if (error.getErrorCode() == 10001) {
                onTokenExpired();
                return;
            }
            showToast((CharSequence) ("评论失败，" + error.getErrorMsg()));
        }

        @Override
        public void onFinish() {
            // Closes the dialog opened in submitComment.
            loadingDialog.dismiss();
        }
    }

    /**
     * Each method logs its analytics event and builds content from the loaded share; every
     * template is formatted with an empty argument, so a %s placeholder in it becomes empty.
     */
    public class ShareInfoProvider implements SharePanel.ShareContentProvider {

        @Override
        public ShareContent getWechatFriendContent() {
            analytics.onEvent(context, "pengyouquan_share_count");
            ShareContent info = new ShareContent();
            info.setTitle(String.format(share.getWx_friend_title(), ""));
            info.setText(String.format(share.getWx_friend(), ""));
            info.setTargetUrl(shareTitle);
            // Adds a 300x300 size suffix to the stored URL.
            info.setImageUrl(shareUrl + ImageUrlUtil.getSizeSuffix(300, 300));
            return info;
        }

        @Override
        public ShareContent getWechatCircleContent() {
            analytics.onEvent(context, "pengyouquan_share_count");
            ShareContent info = new ShareContent();
            info.setText(String.format(share.getWx_circle(), ""));
            info.setTitle(String.format(share.getWx_circle(), ""));
            info.setTargetUrl(shareTitle);
            info.setImageUrl(shareUrl + ImageUrlUtil.getSizeSuffix(300, 300));
            return info;
        }

        @Override
        public ShareContent getQzoneContent() {
            analytics.onEvent(context, "qzone_share_count");
            ShareContent info = new ShareContent();
            info.setTitle(String.format(share.getZone_friend_title(), ""));
            info.setText(String.format(share.getZone_friend(), ""));
            info.setTargetUrl(shareTitle);
            info.setImageUrl(shareUrl + ImageUrlUtil.getSizeSuffix(300, 300));
            return info;
        }

        @Override
        public ShareContent getSinaContent() {
            analytics.onEvent(context, "xinlang_weibo_share_count");
            ShareContent info = new ShareContent();
            info.setTitle(String.format(share.getSina_title(), ""));
            info.setText(String.format(share.getSina(), ""));
            info.setTargetUrl(shareTitle);
            info.setImageUrl(shareUrl + ImageUrlUtil.getSizeSuffix(300, 300));
            return info;
        }
    }
}
