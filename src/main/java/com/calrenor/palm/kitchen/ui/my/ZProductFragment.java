/*
 * Shows a visitor's posted works in a paged, sticky-header list and lets the current user comment
 * on, like and share them. A ZRecyclerViewPager drives loading: it calls loadNext for each page,
 * and both it and the adapter are given the same mProductList, which the adapter renders. Comment
 * and like results are applied locally to that list by editing the matching post and then
 * refreshing the adapter. Sharing first fetches share texts from the server into mShare; only then
 * is the share panel shown, and its callbacks build per-platform ShareInfo objects from mShare.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.login.SINALogin;
import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZAttentionAdapter;
import com.calrenor.palm.kitchen.adapter.ZHeaderProductAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.api.ZVisitorAPI;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.visitor.ZProduct;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.ui.community.ZIndexInputActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页-作品
 */
public class ZProductFragment extends ZLazyFragment<ZPageData<ZProduct>> implements ZLoadListener,
                                                                                    ZAttentionAdapter.OnCommentCallBack,
                                                                                    ZAsyncTaskImpl.OnZanListener,
                                                                                    ZAttentionAdapter.ZanClickListener,
                                                                                    ZAttentionAdapter.ShareOnClickListener
{

    /** 我的作品战场 */
    private WrapRecyclerView mListView;
    
    /**
     * Single list shared by the pager, which is handed it via setDataList, and the adapter, which
     * renders it; the comment and like handlers edit its items in place.
     */
    private List<ZCardMessage> mProductList;
    
    private ZHeaderProductAdapter mAdapter;
    
    private ZPageResponse mPageResponse;
    
    private ZVisitorAPI mZVisitorAPI;
    
    private ZShareUtil mShareUtil;
    
    /** 跳转到评论详情页面 */
    private String mPostId;
    
    /**
     * Request code that marks results from the comment input screen, checked in onActivityResult.
     */
    private final int INPUT_COMMENT_REQUEST_CODE = 909;
    
    /**
     * Request code handed to the login check so a login screen can be started for a result from
     * this fragment.
     */
    private final int LOGIN_REQUEST_CODE = 908;
    
    /** 进度loading */
    private ZDialogUtil mDialogUtil;
    
    /** 分享 */
    private ZShare mShare;
    
    private String shareUrl;
    
    private String imageUrl;
    
    private static final String TAG = ZProductFragment.class.getSimpleName();

    /**
     * Id of the visitor whose works are listed, read from the fragment arguments and sent with
     * every page request.
     */
    private String visitorId;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The listener is added on pause and removed on resume and destroy, so onZan reaches this
        // fragment only between a pause and the next resume.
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
    public void onDestroy()
    {
        super.onDestroy();
        syncTask.unRegisterZanListener(this);
    }
    
    @Override
    public void onSuccessResponse(ZBaseResult<ZPageData<ZProduct>> response)
    {
        // The response payload is not read here; the list shows whatever mProductList holds when
        // the adapter is refreshed.
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onFailResponse(ZBaseError error)
    {
        
    }
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_product, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        Bundle bundle = getArguments();
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle;
        // visitorId stays null if the key is absent.
        visitorId = bundle.getString("intent_visitor_id");
        
        mZVisitorAPI = new ZVisitorAPI();
        
        mProductList = new ArrayList<ZCardMessage>();
        // The fragment is passed twice, once as the pager's load listener for loadNext and
        // emptyData, and once as the response listener for onSuccessResponse and onFailResponse.
        mPageResponse = new ZRecyclerViewPager(this, this);
        
        mShareUtil = new ZShareUtil(getActivity());
        mShareUtil.setShareCallBack(new ShareCallBackImpl());
        
        mListView = (WrapRecyclerView)findView(R.id.id_stickynavlayout_innerscrollview);
        mAdapter = new ZHeaderProductAdapter(mProductList, getActivity());
        mAdapter.setCommentCallBack(this);
        mAdapter.setZanListener(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setShareOnClickListener(this);
        // The pager gets the same list instance the adapter was built with, so the pages it loads
        // become the rows the adapter shows.
        mPageResponse.setDataList(mProductList);
        // The pager's scroll listener watches this list's scrolling for paging.
        mListView.addOnScrollListener((RecyclerView.OnScrollListener)mPageResponse
            .bandScroller());
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);
        
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(
            mAdapter);
        mListView.addItemDecoration(headersDecor);
        
        // The pager's loading view sits as a footer below the last row.
        mListView.addFootView(mPageResponse.getLoadView(getActivity()));
        mPageResponse.setAdapter(mAdapter);
        
        mDialogUtil = new ZDialogUtil(getActivity());
    }
    
    @Override
    public View getTargetView()
    {
        return mListView;
    }
    
    @Override
    public void initNet()
    {
        initLoadData();
    }
    
    @Override
    public void initLoadData()
    {
        // Starts the first page load through the pager, which in turn calls loadNext.
        mPageResponse.loadInitData();
    }
    
    @Override
    public void loadNext(int nowPage, ZResponseListener listener)
    {
        // The page number comes from the pager, and the listener it passes gets the server result.
        mZVisitorAPI.getUserProduct(visitorId, nowPage, listener);
    }
    
    @Override
    public void emptyData()
    {
        if (getActivity() == null)
        {
            return;
        }
        
        // Without a net helper only the default empty view is shown; otherwise its empty message
        // and icon are set first.
        if (mNetHelper == null)
        {
            showEmptyView();
            return;
        }
        
        if (getActivity() == null)
        {
            return;
        }
        
        mNetHelper.setEmptyError(getResources().getString(R.string.my_visitor_product),
            R.drawable.icon_photo);
        
        showEmptyView();
        
    }
    
    /** 解决第三方sina授权登陆 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the returned comment to a post by the id saved in mPostId when the input screen
        // was opened; every post with that id is updated.
        if (requestCode == INPUT_COMMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            ZCardComment replyComment = (ZCardComment)data.getSerializableExtra(
                "intent_input_result");
            
            for (int i = 0; i < mProductList.size(); i++)
            {
                if (mPostId.equals(mProductList.get(i).getId()))
                {
                    
                    // 添加评论时累加评论数
                    try
                    {
                        // The count is stored as a string: "4" becomes "5". A non-numeric value
                        // throws, is logged, and the count stays as it was.
                        int commentCount = Integer.parseInt(mProductList.get(i).getComment_count());
                        mProductList.get(i).setComment_count((commentCount + 1) + "");
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                    // The reply is put at the top of the post's comment list only when that list
                    // exists; when it is null nothing is added and the adapter is not refreshed in
                    // this branch.
                    if (null != mProductList.get(i).getComment())
                    {
                        mProductList.get(i).getComment().add(0, replyComment);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Runs for every request code, not only the comment one, so a Sina SSO result is forwarded
        // to the Sina handler whenever a Sina share with a SINALogin is present and data is
        // non-null.
        if (mShareUtil.getSinaShare() != null
            && mShareUtil.getSinaShare().getMloginService().mLogin instanceof SINALogin
            && data != null)
        {
            ((SINALogin)mShareUtil.getSinaShare().getMloginService().mLogin).mSsoHandler
                .authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onReplay(String postId, ZCardComment comment)
    {
        // The input screen opens only if the user is already logged in; otherwise the login check
        // gets LOGIN_REQUEST_CODE.
        if (userManager.isLoginAndLogin(this, LOGIN_REQUEST_CODE))
        {
            // Saved so onActivityResult knows which post the new comment belongs to.
            mPostId = postId;
            Intent input_intent = new Intent(getContext(), ZIndexInputActivity.class);
            input_intent.putExtra("intent_input_post_id", postId);
            // Passing the comment being answered is the only difference from onComment.
            input_intent.putExtra("intent_input_replay", comment);
            startActivityForResult(input_intent, INPUT_COMMENT_REQUEST_CODE);
        }
    }
    
    @Override
    public void onComment(String postId)
    {
        if (userManager.isLoginAndLogin(this, LOGIN_REQUEST_CODE))
        {
            mPostId = postId;
            Intent input_intent = new Intent(getContext(), ZIndexInputActivity.class);
            input_intent.putExtra("intent_input_post_id", postId);
            startActivityForResult(input_intent, INPUT_COMMENT_REQUEST_CODE);
        }
    }
    
    @Override
    public void onZan(String pid, boolean zan)
    {
        ZLogUtil.v(TAG, "---onZan-zan=" + zan);
        // Only a successful like is applied; zan == false changes nothing in the list.
        if (zan)
        {
            int forSize = mProductList.size();
            for (int i = 0; i < forSize; i++)
            {
                if (pid.equals(mProductList.get(i).getId()))
                {
                    // 添加赞
                    ZCardLike like = new ZCardLike();
                    // The new like entry is built from the logged-in user's head photo, uid and
                    // talent flag, taken from the user manager.
                    like.setHead_img(ZFactoryImpl.newInstance().getUserManager().getUser()
                        .getHeadphoto());
                    like.setUser_id(ZFactoryImpl.newInstance().getUserManager().getUid());
                    like.setIs_talent(ZFactoryImpl.newInstance().getUserManager().getUser()
                        .getIstalent());
                    List<ZCardLike> list = mProductList.get(i).getLike();
                    // A post with no like list gets a new one, and the list is set back on the
                    // post so the new list is kept.
                    if (list == null)
                    {
                        list = new ArrayList<ZCardLike>();
                    }
                    // Index 0 puts the current user first among the likers.
                    list.add(0, like);
                    mProductList.get(i).setLike(list);

                    // 点赞成功，加上1
                    mProductList.get(i).setBelike(1);
                    
                    // 赞成功后赞个数加1
                    try
                    {
                        // Like count "7" becomes "8"; a non-numeric count is logged and left
                        // unchanged, while the like entry and flag set above still apply.
                        int a = Integer.parseInt(mProductList.get(i).getAgree_count()) + 1;
                        mProductList.get(i).setAgree_count(a + "");
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                    ZLogUtil.v("devlog", "=======getAdapter==================" + i);
                    
                    mAdapter.notifyDataSetChanged();
                    // Stops at the first post whose id matches.
                    return;
                }
            }
        }
    }

    @Override
    public void zanClick(String postId, int position, boolean mIsLike)
    {
        // Only an already-liked post triggers a call, with zan(postId, false); when mIsLike is
        // false nothing is sent.
        if (mIsLike)
        {
            syncTask.zan(postId, false);
        }
    }
    
    @Override
    public void shareClick(String url, String share, String sid)
    {
        shareUrl = share;
        imageUrl = url;
        // The loading dialog stays up until doFinally for AppShare hides it, whether the request
        // succeeded or not.
        mDialogUtil.showLoadingDialog("请稍等...");
        // Requests the share texts for this post with sid, tagged with the community module value;
        // the reply is handled by mZReqInterface.
        ZReq.build(ZReqMethod.AppShare, mZReqInterface)
            .param(ZReqParams.AppShare(ZConstant.AppShareModule.Shequ.getModuleValue(), sid))
            .send();
    }
    
    /**
     * Only AppShare responses are handled; error and empty responses are ignored, apart from the
     * dialog being hidden in doFinally.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface()
    {
        @Override
        public void getData(ZReq request)
        {
            switch (request.mZReqMethond)
            {
                case AppShare:
                    ZShare share = ZReq.gson().fromJson(request.respData, ZShare.class);
                    // mShare is assigned before the panel is shown, because every
                    // ShareCallBackImpl method reads it.
                    if (share != null)
                    {
                        mShare = share;
                        mShareUtil.setShareCallBack(new ShareCallBackImpl());
                        // Shows the share panel anchored to the id_share_rl view.
                        mShareUtil.show(findView(R.id.id_share_rl));
                    }
                    break;
            }
        }
        
        @Override
        public void getErrorData(ZReq request)
        {
            
        }
        
        @Override
        public void getEmptyData(ZReq request)
        {
            
        }
        
        @Override
        public void doFinally(ZReq request)
        {
            switch (request.mZReqMethond)
            {
                case AppShare:
                    mDialogUtil.hideDialog();
                    break;
            }
        }
    };
    
    /**
     * Each method logs a statistics event, then fills ShareInfo from mShare, so mShare must
     * already be set by an AppShare response.
     */
    public class ShareCallBackImpl implements ZShareUtil.ShareCallBack
    {
        
        @Override
        public ShareInfo wxFriendShare()
        {
            String event = "pengyouquan_share_count";
            statistical.onEvent(getActivity(), event);
            
            ShareInfo shareInfo = new ShareInfo();
            // String.format with "" fills the first placeholder with an empty string; for a
            // template like "Look at %s" the title becomes "Look at ".
            shareInfo.setTitle(String.format(mShare.getWx_friend_title(), ""));
            shareInfo.setContent(String.format(mShare.getWx_friend(), ""));
            shareInfo.setTargetUrl(mShare.getLink());
            // Every platform gets the same image URL with the ZBitmapUtil.cropImg(300, 300) suffix
            // added.
            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }
        
        @Override
        public ShareInfo wxCircleShare()
        {
            String event = "pengyouquan_share_count";
            statistical.onEvent(getActivity(), event);
            
            ShareInfo shareInfo = new ShareInfo();
            // Content takes the raw template here, while the title gets the same template
            // formatted with "".
            shareInfo.setContent(mShare.getWx_circle());
            shareInfo.setTitle(String.format(mShare.getWx_circle(), ""));
            shareInfo.setTargetUrl(mShare.getLink());
            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }
        
        @Override
        public ShareInfo qqFriendShare()
        {
            String event = "qzone_share_count";
            statistical.onEvent(getActivity(), event);
            
            ShareInfo shareInfo = new ShareInfo();
            // QQ titles and content come from the zone_friend fields of the share response.
            shareInfo.setTitle(String.format(mShare.getZone_friend_title(), ""));
            shareInfo.setContent(String.format(mShare.getZone_friend(), ""));
            shareInfo.setTargetUrl(mShare.getLink());
            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }
        
        @Override
        public ShareInfo sinaShare()
        {
            String event = "xinlang_weibo_share_count";
            statistical.onEvent(getActivity(), event);
            
            ShareInfo shareInfo = new ShareInfo();
            // Sina sharing takes its title and content from the sina fields of the same response.
            shareInfo.setTitle(String.format(mShare.getSina_title(), ""));
            shareInfo.setContent(String.format(mShare.getSina(), ""));
            shareInfo.setTargetUrl(mShare.getLink());
            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }
        
    }
}
