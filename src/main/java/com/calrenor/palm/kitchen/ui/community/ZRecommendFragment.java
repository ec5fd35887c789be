/*
 * Builds a recommendation page with a header holding a banner carousel, a horizontal talent row
 * and a horizontal featured-work row, above a vertical list of card sorts. The first load and a
 * pull refresh both request one combined recommendation, and onSuccessResponse refills the lists
 * in place from it. Follow taps in the talent row reach onAttention, which calls syncTask. Follow
 * changes coming back through onFollow update the matching talent's flag and count. While paused
 * the fragment registers itself as a follow listener, and it unregisters on resume and on destroy.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZCardRecommendAdapter;
import com.calrenor.palm.kitchen.adapter.ZRecommendItemAdapter;
import com.calrenor.palm.kitchen.adapter.ZRecommendTalentItemAdapter;
import com.calrenor.palm.kitchen.adapter.ZSheQuViewPagerAdapter;
import com.calrenor.palm.kitchen.api.ZCommunityAPI;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.community.ZCardSort;
import com.calrenor.palm.kitchen.entity.community.ZSheQuRecommend;
import com.calrenor.palm.kitchen.entity.community.ZTalent;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ZRecommendFragment extends ZLazyFragment<ZSheQuRecommend> implements
        ZRefreshLayout.OnRefreshListener, View.OnClickListener, ZRecommendTalentItemAdapter
        .OnAttentionListener, ZAsyncTaskImpl.OnFollowListener {

    private static final String TAG = ZRecommendFragment.class.getSimpleName();
    private ZRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private View mHeadView;
    /**
     * Created in onAttach, so it exists before any request is made.
     */
    private ZCommunityAPI mCommunityAPI;
    private ZCardRecommendAdapter mAdapter;
    private ZRecommendItemAdapter mZRecommendItemAdapter;
    private ZRecommendTalentItemAdapter mRecommendTalentItemAdapter;
    //viewpage的数据
    private List<ZComBanner> mBanners;
    private ConvenientBanner mConvenientBanner;
    //达人列表
    private List<ZTalent> mTalents;
    //精选作品列表
    private List<ZCardMessage> mCardMessages;
    private TextView mCardIcon1;
    private TextView mCardIcon2;
    private View mBtnMore1;
    private View mBtnMore2;
    /**
     * Set when a pull refresh starts; while true, responses marked as cache are ignored.
     */
    private boolean mRefresh;
    /**
     * Card sorts shown as the main list rows; mAdapter holds this same list instance.
     */
    private List<ZCardSort> mDataList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCommunityAPI = new ZCommunityAPI();
    }

    @Override
    public void initNet() {
        // The first load goes through the same path as a plain reload.
        initLoadData();
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        // The fragment itself is the listener, so results arrive in onSuccessResponse and
        // onFinalizeResponse.
        mCommunityAPI.getRecommendData(this);
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZSheQuRecommend> result) {
        // After a pull refresh, only a response not marked as cache is applied; a cached one
        // returns without touching the lists.
        if (mRefresh && result.isCache()) {
            //触发刷新，显示的缓存数据，不做处理
            return;
        }
        if (result.getData() == null) {
            // A response with no data shows the empty view and leaves the lists as they were.
            showEmptyView();
        } else {
            // The three lists are emptied together, and each is refilled only when its section is
            // present, so a missing section leaves that list empty.
            mDataList.clear();
            mTalents.clear();
            mCardMessages.clear();
            if (result.getData().getShequ_talent() != null) {
                mTalents.addAll(result.getData().getShequ_talent());
                mRecommendTalentItemAdapter.notifyDataSetChanged();
            }
            if (result.getData().getShequ_topics() != null) {
                mDataList.addAll(result.getData().getShequ_topics());
                mAdapter.notifyDataSetChanged();
            }
            if (result.getData().getShequ_marrow() != null) {
                mCardMessages.addAll(result.getData().getShequ_marrow());
                mZRecommendItemAdapter.notifyDataSetChanged();
            }

            // Banners are replaced only when the response has a banner list; a null list keeps the
            // previous banners, and an empty list hides the carousel.
            if (result.getData().getBanner() != null) {
                mBanners.clear();
                if (result.getData().getBanner().isEmpty()) {
                    mConvenientBanner.setVisibility(View.GONE);
                } else {
                    mConvenientBanner.setVisibility(View.VISIBLE);
                }
                // Each applied response hands mBanners to setPages again, with a new holder
                // creator.
                mBanners.addAll(result.getData().getBanner());
                //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
                mConvenientBanner.setPages(
                        new CBViewHolderCreator<ZSheQuViewPagerAdapter>() {
                            @Override
                            public ZSheQuViewPagerAdapter createHolder() {
                                return new ZSheQuViewPagerAdapter();
                            }
                        }, mBanners)
                        //设置指示器的方向
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign
                                .ALIGN_PARENT_RIGHT)
                        //设置指示器圆点
                        .setPageIndicator(new int[]{R.drawable.indicator_n, R.drawable.indicator_s});
                //两张及以上才自动轮播
                if (mBanners.size() >= 2) {
                    // For example, one banner stays still, while two or more start turning every
                    // 3000 ms.
                    mConvenientBanner.startTurning(3000L);
                }
            }
        }
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        // Stops the refresh spinner once a request ends.
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Failures leave the lists and views as they are.
     */
    @Override
    public void onFailResponse(ZBaseError baseError) {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_card_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBanners = new ArrayList<>();
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_attention_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mHeadView = inflater.inflate(R.layout.head_card_recommend, mRecyclerView, false);
        mBtnMore1 = mHeadView.findViewById(R.id.id_1card_tag_more_btn);
        mBtnMore2 = mHeadView.findViewById(R.id.id_2card_tag_more_btn);
        mBtnMore1.setOnClickListener(this);
        mBtnMore2.setOnClickListener(this);
        mCardIcon1 = (TextView) mHeadView.findViewById(R.id.id_1card_recommend_title);
        mCardIcon1.setText("达人");
        mCardIcon1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
                R.drawable.ic_talent),
                null,
                null, null);
        mCardIcon2 = (TextView) mHeadView.findViewById(R.id.id_2card_recommend_title);
        mCardIcon2.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext
                        (),
                R.drawable.ic_card_recommend),
                null,
                null, null);
        mCardIcon2.setText("精选作品");
        mRecyclerView1 = (RecyclerView) mHeadView.findViewById(R.id.id_1she_qu_recommend_recycler);
        mRecyclerView2 = (RecyclerView) mHeadView.findViewById(R.id.id_2she_qu_recommend_recycler);
        // The talent and featured lists are created before their adapters, which keep these same
        // instances; onSuccessResponse later clears and refills them in place.
        mTalents = new ArrayList<>();
        mCardMessages = new ArrayList<>();
        mZRecommendItemAdapter = new ZRecommendItemAdapter(mCardMessages, getContext());
        mRecommendTalentItemAdapter = new ZRecommendTalentItemAdapter(mTalents, getContext());
        mConvenientBanner = (ConvenientBanner) mHeadView.findViewById(R.id
                .id_view_pager_convenientBanner);
        mRecommendTalentItemAdapter.setAttentionListener(this);
        // Two separate managers are used because a RecyclerView layout manager can serve only one
        // RecyclerView at a time.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView1.setAdapter(mRecommendTalentItemAdapter);
        mRecyclerView1.setLayoutManager(layoutManager1);
        mRecyclerView2.setAdapter(mZRecommendItemAdapter);
        mRecyclerView2.setLayoutManager(layoutManager2);
        // The header with both rows and the carousel sits above the card sort rows in the outer
        // list.
        mRecyclerView.addHeaderView(mHeadView);
        mDataList = new ArrayList<>();
        mAdapter = new ZCardRecommendAdapter(mDataList, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout = (ZRefreshLayout) findView(R.id.id_attention_refresh);
        // Pulling down calls onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public View getTargetView() {
        return mRecyclerView;
    }

    @Override
    public void onRefresh() {
        // Marks the load as a refresh before it starts, so the cache check in onSuccessResponse
        // applies to its result.
        mRefresh = true;
        // The load runs through syncTask.followTask: startLoad sends the same request as the first
        // load, and loadFailure only stops the spinner.
        syncTask.followTask(new ZAsyncTaskImpl.OnStartLoadData() {
            @Override
            public void startLoad() {
                mCommunityAPI.getRecommendData(ZRecommendFragment.this);
            }

            @Override
            public void loadFailure() {
                mRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first header button opens the talent list; the second logs a statistics event
            // and opens the featured-work list.
            case R.id.id_1card_tag_more_btn:
                gotoTalentList();
                break;
            case R.id.id_2card_tag_more_btn:
                gotoCardMessageList();
                break;
        }
    }

    private void gotoTalentList() {
        ZJumpUtil.jumpZTalentListActivity(getActivity());
    }

    private void gotoCardMessageList() {
        statistical.onEvent(getContext(), "statistical_jingping_more");
        // Opens the list titled "精选作品" with an empty second argument and "1".
        ZJumpUtil.jumpCardMore(getContext(), "精选作品", "", "1");
    }

    /**
     * 关注
     */
    @Override
    public void onAttention(ZTalent zTalent, boolean be_follow) {
        // If be_follow is true, a follow is sent for the talent's user id, and if it is false an
        // unfollow is sent; nothing is sent when the login check fails.
        if (userManager.isLoginAndLogin(this, 235)) {
            if (be_follow) {
                syncTask.follow(zTalent.getUser_id(), false);
            } else {
                syncTask.unFollow(zTalent.getUser_id(), false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When logged in, followTask is called with no load callback; the fragment then registers
        // for follow changes while it is not in front.
        if (userManager.isLogin()) {
            syncTask.followTask(null);
        }
        syncTask.registerFollowListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back in front, the fragment stops listening; onDestroy also unregisters in case the
        // fragment ends while paused.
        syncTask.unRegisterFollowListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        syncTask.unRegisterFollowListener(this);
    }

    @Override
    public void onFollow(String s, boolean be_follow) {
        // Finds the first talent whose user id equals s; an id with no match changes nothing.
        for (int i = 0; i < mTalents.size(); i++) {
            if (mTalents.get(i).getUser_id().equals(s)) {
                // Flag 1 means followed and 0 means not followed. The count moves by one, e.g. 10
                // becomes 11 on follow or 9 on unfollow, and only that row is redrawn.
                mTalents.get(i).setBe_follow(be_follow ? 1 : 0);
                if (be_follow) {
                    mTalents.get(i).setTongji_be_follow(mTalents.get(i)
                            .getTongji_be_follow() + 1);
                } else {
                    mTalents.get(i).setTongji_be_follow(mTalents.get(i)

                            .getTongji_be_follow() - 1);
                }
                mRecommendTalentItemAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void userLogin() {
        // Scrolls the outer list back to the top and shows the refresh spinner.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPosition(0);
        mRefreshLayout.setRefreshing(true);
    }
}
