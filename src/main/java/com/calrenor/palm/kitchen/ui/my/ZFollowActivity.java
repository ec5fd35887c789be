/*
 * Lists either the accounts the signed-in user follows (type 0) or the user's followers (type 1),
 * ten rows per page, chosen by the intent_befollow_key extra. initData builds the list and adapter
 * and requests page 1. The scroll listener then raises mPageIndex to request later pages.
 * mZReqInterface parses each page, appends it (page 1 replaces the list), stores the total on the
 * user and shows the content or an empty state. Follow toggles go through syncTask, and the
 * results it reports while the screen is paused update the matching row. Login results, the
 * talent-list result and type-7 events reload from page 1.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZOwnerFollowAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.entity.visitor.ZFollow;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.ui.community.ZTalentListActivity;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 关注 / 粉丝列表
 */
public class ZFollowActivity extends ZToolBarActivity implements ZNetHelper.OnReLoadListener, ZOwnerFollowAdapter.AttentionListener, ZAsyncTaskImpl.OnFollowListener, ZAsyncTaskImpl.OnStartLoadData {

    private static final String TAG = "ZFollowActivity";
    private ZOwnerFollowAdapter mAdapter;
    private List<ZFollow> mDataList;
    private WrapRecyclerView mRecyclerView;
    private LinearLayout mFollowEmptyLayout;
    /**
     * 0 for the follow list, 1 for followers; the intent default of -1 makes loadNetData send
     * nothing, and the title falls into the follower branch.
     */
    private int mFollowType;
    private static final int LOGIN_FOLLOW_REQUEST = 1;
    private static final int FOLLOW_TALENT_REQUEST = 2;
    /**
     * 1-based page to request next; reset to 1 before every reload so that the response replaces
     * mDataList instead of extending it.
     */
    private int mPageIndex = 1;
    private final int mPageSize = 10;
    /**
     * Page count derived from the server total; it stays 0 until a non-empty response arrives,
     * which blocks scroll paging.
     */
    private int mTotalPage = 0;
    /**
     * Set only by a scroll-triggered request and cleared in doFinally or getErrorData, so
     * scrolling keeps at most one paged request pending.
     */
    private boolean mLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        /*生成loading与错误View*/
        addOpenPageDataLoadProgressbar(inflater.inflate(R.layout.fragment_owner_follow, null), this);
        ZEventBusManage.register(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mFollowType = getIntent().getIntExtra("intent_befollow_key", -1);
    }


    @Override
    public void onReLoad() {

    }

    @Override
    public void initView() {
        myToolBar.setTitle(mFollowType == 0 ? "关注" : "粉丝");
        mRecyclerView = findView(R.id.id_stickynavlayout_innerscrollview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mFollowEmptyLayout = (LinearLayout) findView(R.id.id_follow_empty);

        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Pages only when more pages remain, the list holds at least one full page, and no
                // paged request is pending. Example: a total of 25 gives mTotalPage 3, and a
                // scroll on page 1 with 10 rows requests page 2.
                if (mPageIndex < mTotalPage && mRecyclerView.getAdapter().getItemCount() >= mPageSize && !mLoading) {
                    mPageIndex++;
                    mLoading = true;
                    loadNetData();
                }
            }
        }));

    }

    @Override
    public void initData() {
        mDataList = new ArrayList<>();
        mAdapter = new ZOwnerFollowAdapter(mDataList, this);
        mAdapter.setAttentionListener(this);

        mRecyclerView.setAdapter(mAdapter);
        loadNetData();
    }

    private void loadNetData() {
        // Both branches send the current page, the size of 10 and the signed-in user's id; only
        // the endpoint differs.
        if(mFollowType == 0){
            ZReq.build(ZReqMethod.GuanzhuList, mZReqInterface)
                    .param(ZReqParams.GuanzhuList(mPageIndex, mPageSize, userManager.getUser().getUser_id()))
                    .send();
        } else if (mFollowType == 1) {
            ZReq.build(ZReqMethod.FensiList, mZReqInterface)
                    .param(ZReqParams.FensiList(mPageIndex, mPageSize, userManager.getUser().getUser_id()))
                    .send();
        }
    }

    private void showEmpty() {
        mFollowEmptyLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mZNetHelper.showContentView();
        // The empty follow list opens the talent list, whose result returns as
        // FOLLOW_TALENT_REQUEST in onActivityResult.
        mFollowEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZFollowActivity.this, ZTalentListActivity.class);
                startActivityForResult(intent,FOLLOW_TALENT_REQUEST);
            }
        });
    }

    //====================================================网络请求==========================================//
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void doFinally(ZReq req) {
            // Releases the paging guard when any request finishes.
            mLoading = false;
        }

        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case GuanzhuList://关注列表
                case FensiList://粉丝列表
                    ZPageData<ZFollow> guanzhuListResp = ZReq.gson().fromJson(req.respData, new TypeToken<ZPageData<ZFollow>>() {
                    }.getType());
                    // An unparseable or empty body leaves the list and the views unchanged.
                    if (guanzhuListResp == null) {
                        return;
                    }
                    // A missing data list or a total of "0" counts as empty and goes to
                    // getEmptyData, whatever page was requested.
                    if (guanzhuListResp.getData() != null && !"0".equals(guanzhuListResp.getTotal())) {
                        int sum = Integer.decode(guanzhuListResp.getTotal());
                        // Rounds up: a total of 25 gives 3 pages, and 20 gives 2.
                        mTotalPage = (sum + mPageSize - 1) / mPageSize;

                        // The parsed total also becomes the stored user's follow or follower
                        // count, written back through setUser.
                        if (userManager.getUser() != null) {
                            if (mFollowType == 0) {
                                ZUser follow = userManager.getUser();
                                follow.setTongji_follow(sum);
                                userManager.setUser(follow);
                            }
                            if (mFollowType == 1) {
                                ZUser follow = userManager.getUser();
                                follow.setTongji_be_follow(sum);
                                userManager.setUser(follow);
                            }
                        }

                        // Responses are appended; the first page replaces the list.
                        if (mPageIndex == 1) {
                            mDataList.clear();
                        }
                        mDataList.addAll(guanzhuListResp.getData());

                        // Full refresh, because the list may have been both cleared and refilled.
                        mAdapter.notifyDataSetChanged();
                        mZNetHelper.showContentView();
                    } else {
                        getEmptyData(req);

                    }
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            mLoading = false;
        }

        @Override
        public void getEmptyData(ZReq req) {
            // Nothing is shown once the helper is gone.
            if (mZNetHelper == null) {
                return;
            }
            if (mFollowType == 0) {
                showEmpty();
            } else if (mFollowType == 1) {
                // Followers get the net helper's empty view with this message; the follow list
                // uses its own empty layout through showEmpty instead.
                mZNetHelper.setEmptyError("多发作品，\n你的粉丝就能蹭蹭往上涨", R.drawable.icon_photo);
                mZNetHelper.showEmptyView();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case LOGIN_FOLLOW_REQUEST:
                if (resultCode == RESULT_OK) {
                    // After a finished login, page 1 is reloaded so the rows reflect the signed-in
                    // user.
                    mPageIndex = 1;
                    loadNetData();
                }
                break;
            case FOLLOW_TALENT_REQUEST:
                if (resultCode == RESULT_OK) {
                    // Undoes showEmpty before reloading, since a follow was probably added.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mFollowEmptyLayout.setVisibility(View.GONE);
                    mZNetHelper.showContentView();
                    mPageIndex = 1;
                    // Loads here only when checkTask returns false. This activity is passed in and
                    // also implements OnStartLoadData, whose startLoad calls loadNetData.
                    if (!syncTask.checkTask(this)){
                        loadNetData();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onReceiveFollow(final ZEventBean event) {
        // Only events of type 7 reload the list; all other types are ignored.
        if (event.getMyType() == 7) {
            mPageIndex = 1;
            loadNetData();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // followTask(null) runs only for signed-in users. Registering here, and unregistering in
        // onResume and onDestroy, means follow results are received only while the screen is
        // paused.
        if (userManager.isLogin()) {
            syncTask.followTask(null);
        }
        syncTask.registerFollowListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncTask.unRegisterFollowListener(this);

    }

    @Override
    public void attentionClick(int position, boolean follow) {
        // Acts only when isLoginAndLogin returns true; its request code returns through
        // onActivityResult as a reload. The toast shows at once, without waiting for the follow
        // call.
        if (userManager.isLoginAndLogin(this, LOGIN_FOLLOW_REQUEST)) {
            if (follow) {
                syncTask.follow(mDataList.get(position).getUser_id(), false);
                showToast("已关注");
            } else {
                syncTask.unFollow(mDataList.get(position).getUser_id(), false);
                showToast("已取消关注");

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        syncTask.unRegisterFollowListener(this);
        ZEventBusManage.unregister(this);
    }

    @Override
    public void onFollow(String userId, boolean follow) {
        // Marks the first row with a matching user id as followed (1) or not followed (0); ids
        // that are not in the list are ignored.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getUser_id().equals(userId)) {
                mDataList.get(i).setBe_follow(follow ? 1 : 0);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void startLoad() {
        loadNetData();
    }

    @Override
    public void loadFailure() {
        showEmpty();
    }
}
