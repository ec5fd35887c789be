/*
 * Shows a lazily loaded, paged feed of posts from followed users in a RecyclerView. Loading is
 * delegated to a ZRecyclerViewPager created in onAttach, which shares one list instance with the
 * adapter and fetches pages through loadNext. Pull-to-refresh goes through syncTask.zanTask, which
 * reloads from the first page or stops the spinner on failure. Comment and reply clicks open
 * ZIndexInputActivity after a login check, and the returned comment is patched into the local
 * list. Like events change the list in place, a follow event scrolls back to the top and shows the
 * refresh spinner, and share clicks are forwarded to the host activity.
 */
package com.calrenor.palm.kitchen.ui.community;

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
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZAttentionAdapter;
import com.calrenor.palm.kitchen.api.ZCommunityAPI;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 首页关注
 */
public class ZAttentionFragment extends ZLazyFragment<ZPageData<ZCardMessage>> implements ZRefreshLayout.OnRefreshListener
        , ZLoadListener, ZAttentionAdapter.OnCommentCallBack, ZAsyncTaskImpl.OnZanListener, ZAttentionAdapter.ZanClickListener
        , ZAsyncTaskImpl.OnFollowListener, ZAttentionAdapter.ShareOnClickListener {
    private static final String TAG="ZAttentionFragment";
    private RecyclerView mRecyclerView;
    private ZRefreshLayout mRefreshLayout;
    private ZCommunityAPI mCommunityAPI;
    private ZPageResponse mPageResponse;
    /**
     * Stays null when the host activity does not implement the share interface.
     */
    private ZAttentionAdapter.ShareOnClickListener mShareOnClickListener;
    private List<ZCardMessage> mDataList;
    private ZAttentionAdapter mAttentionAdapter;
    /**
     * Id of the post whose comment input was last opened; onActivityResult uses it to find the
     * post to update.
     */
    private String mPostId;
    /**
     * Request codes that tell a comment result apart from the login flow started by userManager.
     */
    private final int INPUT_COMMENT_REQUEST_CODE = 909;
    private final int LOGIN_REQUEST_CODE = 908;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ZAttentionAdapter.ShareOnClickListener){
            mShareOnClickListener=(ZAttentionAdapter.ShareOnClickListener)activity;
        }
        mCommunityAPI = new ZCommunityAPI();
        // Created here, before onViewCreated, which hands it the list and the adapter.
        mPageResponse = new ZRecyclerViewPager(this, this);
    }

    @Override
    public void initNet() {
        initLoadData();
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZPageData<ZCardMessage>> result) {
        ZLogUtil.i(TAG, "============onSuccessResponse=============userLogin====");
        // An empty or missing list in the response switches to the empty view; result.getData()
        // itself is expected to be non-null.
        if (result.getData().getData()==null||result.getData().getData().isEmpty()){
            showEmptyView();
        }
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        mPageResponse.loadInitData();
    }

    @Override
    public boolean shouldShowErrorView() {
        // The error view is chosen only when nothing has been loaded yet, so a failed later page
        // keeps existing items visible.
        return mPageResponse.getDataList().size() <= 0;
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        // Ends the refresh spinner that a pull or userLogin started.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        ZLogUtil.i(TAG,"======ZCommunityFragment=ZAttentionFragment=====createView=================");
        return inflater.inflate(R.layout.fragment_attention, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The like listener is registered on pause and removed on resume, so onZan only updates
        // the list for like events delivered while this fragment is not resumed.
        syncTask.zanTask(null);
        syncTask.registerZanListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        syncTask.unRegisterZanListener(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both listeners are removed here; the follow listener was registered in onViewCreated and
        // is not removed anywhere else.
        syncTask.unRegisterZanListener(this);
        syncTask.unRegisterFollowListener(this);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ZLogUtil.i(TAG,"======ZCommunityFragment=ZAttentionFragment=====onViewCreated=================");
        mRecyclerView = (RecyclerView) findView(R.id.id_attention_recycler_view);
        mDataList = new ArrayList<>();
        // The pager and the adapter hold the same list, so pages written by the pager become the
        // adapter's rows.
        mPageResponse.setDataList(mDataList);
        mAttentionAdapter = new ZAttentionAdapter(mDataList, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAttentionAdapter);
        // The object returned by bandScroller() must be a RecyclerView.OnScrollListener, or this
        // cast throws.
        mRecyclerView.addOnScrollListener((RecyclerView.OnScrollListener) mPageResponse.bandScroller());
        mRefreshLayout = (ZRefreshLayout) findView(R.id.id_attention_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mPageResponse.setAdapter(mRecyclerView.getAdapter());
        mAttentionAdapter.setCommentCallBack(this);
        mAttentionAdapter.setZanListener(this);
        syncTask.registerFollowListener(this);
        mAttentionAdapter.setShareOnClickListener(this);
    }

    @Override
    public View getTargetView() {
        return mRecyclerView;
    }

    @Override
    public void onRefresh() {
        // The reload runs only when the task calls startLoad; loadFailure just stops the spinner.
        syncTask.zanTask(new ZAsyncTaskImpl.OnStartLoadData() {
            @Override
            public void startLoad() {
                // The refresh flag is set before reloading the first page.
                mPageResponse.setRefresh(true);
                mPageResponse.loadInitData();
            }

            @Override
            public void loadFailure() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void emptyData() {

    }

    @Override
    public void onFailResponse(ZBaseError e) {

    }

    @Override
    public void loadNext(int nextPage, ZResponseListener listener) {
        // The page number from the pager is passed to the API unchanged, along with the pager's
        // listener.
        mCommunityAPI.getAttentionCardMessage(nextPage, listener);
    }

    /**
     * 评论回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZLogUtil.i(TAG, "==z====onActivityResult===========" + requestCode);
        if (requestCode == INPUT_COMMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ZCardComment zCardComment = (ZCardComment) data.getSerializableExtra("intent_input_result");
            for (int i = 0; i < mDataList.size(); i++) {
                // The loop has no break, so every item with this id is updated. A comment count of
                // "4" becomes "5". A count that is not numeric is left as it is, but the comment
                // is still inserted.
                if (mPostId.equals(mDataList.get(i).getId())) {
                    try {
                        int commentCount = Integer.parseInt(mDataList.get(i).getComment_count());
                        mDataList.get(i).setComment_count((commentCount+1)+"");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ZLogUtil.v("zgy", "======mPostId===========" + mPostId);
                    // getComment() must return a list here; the new comment goes to index 0, the
                    // top.
                    mDataList.get(i).getComment().add(0, zCardComment);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            ZLogUtil.v("zgy", "======mPostId===========" + zCardComment);
        }
    }

    /**
     * 用户登陆成功
     */
    public void userLogin() {
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPosition(0);
        showContentView();
        mRefreshLayout.setRefreshing(true);
    }

    /**
     * 回复评论
     *
     * @param postId
     */
    @Override
    public void onReplay(String postId, ZCardComment comment) {
        // The input screen opens only when the login check returns true; mPostId is set only in
        // that case, so the log below can print an older id.
        if (userManager.isLoginAndLogin(this,LOGIN_REQUEST_CODE)) {
            mPostId = postId;
            Intent intent = new Intent(getContext(), ZIndexInputActivity.class);
            intent.putExtra("intent_input_post_id", postId);
            // The replied-to comment is sent as well, which is how this differs from onComment.
            intent.putExtra("intent_input_replay",comment);
            startActivityForResult(intent, INPUT_COMMENT_REQUEST_CODE);
        }
        ZLogUtil.v("zgy", "============onReplay=================" + mPostId);
    }

    /**
     * 评论
     *
     * @param postId
     */
    @Override
    public void onComment(String postId) {
        if (userManager.isLoginAndLogin(this,LOGIN_REQUEST_CODE)) {
            mPostId = postId;
            Intent intent = new Intent(getContext(), ZIndexInputActivity.class);
            intent.putExtra("intent_input_post_id", postId);
            startActivityForResult(intent, INPUT_COMMENT_REQUEST_CODE);
            ZLogUtil.v("zgy", "============onComment=================");
        }
    }

    /**
     * 点赞
     *
     * @param postId
     * @param zan
     */
    @Override
    public void onZan(String postId, boolean zan) {
        ZLogUtil.v("zgy", "============onZan=================" + zan);
        // Only positive like events are applied; an unlike event leaves the list unchanged.
        if (!zan) {
            return;
        }
        int dataSize = mDataList.size();
        for (int i = 0; i < dataSize; i++) {
            if (postId.equals(mDataList.get(i).getId())) {
                ZCardLike like = new ZCardLike();
                // The new like is built from the current user's photo, id and talent flag.
                like.setHead_img(ZFactoryImpl.newInstance().getUserManager().getUser().getHeadphoto());
                like.setUser_id(ZFactoryImpl.newInstance().getUserManager().getUid());
                like.setIs_talent(ZFactoryImpl.newInstance().getUserManager().getUser().getIstalent());
                List<ZCardLike> likes = mDataList.get(i).getLike();
                // A post with no like list gets a new one, so the current user's like can still be
                // inserted at the top.
                if (likes == null) {
                    likes = new ArrayList<>();
                }
                likes.add(0, like);
                mDataList.get(i).setLike(likes);
                mDataList.get(i).setBelike(1);
                try {
                    // An agree count of "12" becomes "13"; a count that is not numeric stays as it
                    // is while the like is still added.
                    int like_count=Integer.parseInt(mDataList.get(i).getAgree_count());
                    mDataList.get(i).setAgree_count((like_count+1)+"");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Only the changed row is redrawn, and the search stops at the first matching
                // post.
                mAttentionAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 点击赞
     *
     * @param postId
     * @param position
     * @param belike
     */
    @Override
    public void zanClick(String postId, int position, boolean belike) {
        // Only a click on an already liked post reaches the task, with false as the second
        // argument; a click on an unliked post does nothing here.
        if (belike) {
            syncTask.zan(postId, false);
        }
    }

    /**
     * 关注
     *
     * @param userId
     * @param follow
     */
    @Override
    public void onFollow(String userId, boolean follow) {
        // Both arguments are ignored; any follow change scrolls back to the top and shows the
        // refresh spinner.
        userLogin();
    }

    @Override
    public void shareClick(String id,String title, String content) {
        // Throws NullPointerException if the host activity did not implement the share interface
        // in onAttach.
        mShareOnClickListener.shareClick(id,title,content);
    }
}
