/*
 * Shows one scene: a header with a background image, the dish count and a description; a list of
 * the scene's dishes; and a footer that links to the full list and to related scenes.
 * onViewCreated builds the RecyclerView with its header and footer, then sends a SceneInfo request
 * unless syncTask.checkTask(this) returns true. The response comes back through mZReqInterface,
 * and dealSceneInfoData fills the shared mDataLists, the adapter, the footer and the header.
 * Collect clicks go to syncTask after a login check, and results reach onCollect between onPause
 * and onResume. Scrolling reports a fraction from 0 to 1 through ZScrollListener.
 */
package com.calrenor.palm.kitchen.ui.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZSceneListAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZGeneralFragment;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.core.ZUserManager;
import com.calrenor.palm.kitchen.entity.scene.ZRelates;
import com.calrenor.palm.kitchen.entity.scene.ZSceneDetails;
import com.calrenor.palm.kitchen.entity.scene.ZSceneList;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZFooterTips;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ZSceneDetailsFragment extends ZGeneralFragment
        implements ZSceneListAdapter.SceneCollectListener, ZAsyncTaskImpl.OnCollectListener, ZAsyncTaskImpl.OnStartLoadData
        , ZUserManager.OnUserChangerListener, ZSceneListAdapter.SceneItemClickListener {

    private static final String TAG = ZSceneDetailsFragment.class.getSimpleName();
    /**
     * Request code that collectClick passes to the login flow; onActivityResult reloads the scene
     * when that login returns RESULT_OK.
     */
    private static final int LOGIN_COLLECT_REQUEST = 1;
    private String mSceneId;
    private WrapRecyclerView mRecyclerView;
    /**
     * Backing list handed to mAdapter; it is refilled in place, so the adapter keeps the same
     * reference.
     */
    private List<ZSceneList> mDataLists;
    private ZSceneListAdapter mAdapter;
    private ImageView headerPost;
    private TextView headerTitle;
    private TextView headerContent;
    private View header;
    /**
     * Parsed result of the last SceneInfo response. It is null until the first response arrives,
     * and the "view all" footer click reads its title.
     */
    public ZSceneDetails mSceneDetails;
    /**
     * Half of the header's measured height in pixels, set once on the header's first pre-draw; 0
     * means it is not measured yet, and the scroll listener ignores events until then.
     */
    private int headerHeight;
    /**
     * Running scroll offset, built from onScrolled deltas and kept non-negative.
     */
    private int mDy;
    private ZFooterTips mZFooterTips;
    private ZScrollListener mScrollListener;

    public void setScrollListener(ZScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_scene_details, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scene id from the fragment arguments; every SceneInfo request in this fragment uses it
        // as its parameter.
        mSceneId = getArguments().getString("intent_fragment_scene_details_scene_id");

        mDataLists = new ArrayList<>();
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_top_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        header = LayoutInflater.from(getActivity()).inflate(R.layout.details_scene_header, mRecyclerView, false);
        mRecyclerView.addHeaderView(header);
        // The measured height is only known after layout, so it is read on the first pre-draw, and
        // the listener removes itself so it runs only once. Example: a 600 px header gives
        // headerHeight 300.
        header.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                header.getViewTreeObserver().removeOnPreDrawListener(this);
                headerHeight = (int) (header.getMeasuredHeight() / 2f);
                return true;
            }
        });
        headerPost = (ImageView) header.findViewById(R.id.id_header_post);
        headerTitle = (TextView) header.findViewById(R.id.id_header_title);
        headerContent = (TextView) header.findViewById(R.id.id_header_content);

        mZFooterTips = new ZFooterTips(getActivity(), mRecyclerView);
        mRecyclerView.addFootView(mZFooterTips.getLoadView());

        mAdapter = new ZSceneListAdapter(mDataLists, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setSceneCollectListener(this);
        mAdapter.setItemListener(this);

        mRecyclerView.addOnScrollListener(new ScrollerImpl());

        mZFooterTips.getFooterAllDishView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpSceneListActivity(getContext(), mSceneId, mSceneDetails.getScene_title());
            }
        });

        this.mZFooterTips.getFooterMoreSceneView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistical.onEvent(getActivity(), "statistical_scene_more_relative");
                ZJumpUtil.jumpAllSceneActivity(ZSceneDetailsFragment.this.getContext());
            }
        });

        // The first SceneInfo request is sent here only when checkTask returns false; startLoad
        // and loadFailure, from ZAsyncTaskImpl.OnStartLoadData, also send the same request.
        if (!syncTask.checkTask(this)) {
            ZReq.build(ZReqMethod.SceneInfo, mZReqInterface)
                    .param(ZReqParams.SceneInfo(mSceneId))
                    .send();
        }
    }

    /**
     * Shows the placeholder first, then waits for the image view's first pre-draw so that its
     * measured width and height can be appended to the background URL through ZBitmapUtil.cropImg
     * before the image loads.
     */
    private void updateHeader(final ZSceneDetails details) {
        headerPost.setImageResource(R.drawable.default_list_load);
        headerPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                headerPost.getViewTreeObserver().removeOnPreDrawListener(this);
                imageLoader.loadNormalImage(details.getScene_background() + ZBitmapUtil.cropImg(headerPost.getMeasuredWidth(), headerPost.getMeasuredHeight()), headerPost);
                return true;
            }
        });
        headerTitle.setText(details.getDish_count() + "道菜");
        headerContent.setText(details.getScene_desc());
    }

    @Override
    public void onReLoad() {
        ZReq.build(ZReqMethod.SceneInfo, mZReqInterface)
                .param(ZReqParams.SceneInfo(mSceneId))
                .send();
    }

    @Override
    public void collectClick(int position, boolean collect) {
        // When isLoginAndLogin returns false, nothing is sent; the request code lets
        // onActivityResult reload the scene after a successful login.
        if (userManager.isLoginAndLogin(this, ZSceneDetailsFragment.LOGIN_COLLECT_REQUEST)) {
            if (collect) {
                // position indexes mDataLists directly; the dish id becomes a String by
                // concatenation with "".
                syncTask.collect("" + mDataLists.get(position).getDishes_id(), false);
            } else {
                syncTask.unCollect("" + mDataLists.get(position).getDishes_id(), false);
            }
        }
    }

    /**
     * Parses the SceneInfo JSON with Gson. A null dish list hides the activity's back button,
     * shows the empty view and returns without touching the list, footer or header.
     */
    private void dealSceneInfoData(String respData) {
        mSceneDetails = new Gson().fromJson(respData, ZSceneDetails.class);

        List<ZSceneList> dataLists = mSceneDetails.getDishes_list();

        if (dataLists == null) {
            if (getActivity() != null) {
                ((ZSceneDetailsActivity) getActivity()).mBackBtn.setVisibility(View.GONE);
                mZNetHelper.showEmptyView();
            }
            return;
        }

        int totalCount = mSceneDetails.getDish_count();
        // The "view all" footer appears only when the response holds fewer dishes than the scene
        // total. Example: 5 of 12 shows the total 12, while 12 of 12 hides the footer.
        if (dataLists.size() < totalCount) {
            mZFooterTips.setShow(true);
            mZFooterTips.setFooterText("查看全部" + "(" + totalCount + "道)");
        } else {
            mZFooterTips.hideFoot();
        }

        // Clearing before adding replaces the old rows, so a reload does not duplicate dishes.
        mDataLists.clear();
        mDataLists.addAll(dataLists);
        mAdapter.notifyDataSetChanged();


        final List<ZRelates> relates = mSceneDetails.getRelates();
        if (!relates.isEmpty()) {
            mZFooterTips.setFootList(relates);
        }

        // The title is set only when the host is a ZSceneDetailsActivity.
        if (getActivity() instanceof ZSceneDetailsActivity) {
            ((ZSceneDetailsActivity) getActivity()).mTitle.setText(mSceneDetails.getScene_title());
        }

        updateHeader(mSceneDetails);
    }

    /**
     * While a user is logged in, collectTask(null) runs on pause. The fragment then registers for
     * collect results, so changes made on other screens reach onCollect; onResume and onDestroy
     * unregister it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (userManager.isLogin()) {
            syncTask.collectTask(null);
        }
        syncTask.registerCollectListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        syncTask.unRegisterCollectListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        syncTask.unRegisterCollectListener(this);
    }

    /**
     * Finds the first row whose dish id matches, stores the new like flag as 1 or 0, and stops
     * searching.
     */
    @Override
    public void onCollect(String dishesId, boolean likeStatus) {
        for (int i = 0; i < mDataLists.size(); i++) {
            if (("" + mDataLists.get(i).getDishes_id()).equals(dishesId)) {
                mDataLists.get(i).setLike(likeStatus ? 1 : 0);
                // the recycler view's adapter position is shifted by the header
                mRecyclerView.getAdapter().notifyItemChanged(i + 1);
                break;
            }
        }
    }

    @Override
    public void onUserChanger(ZUser user, ZUser _user) {
        // Reloads only when a user is present and either there was no previous user or the user
        // ids differ; a null user never triggers a reload.
        if ((user != null && _user == null) || (user != null && !user.getUser_id().equals(_user.getUser_id()))) {
            ZLogUtil.d(TAG, "onUserChanger====");
            ZReq.build(ZReqMethod.SceneInfo, mZReqInterface)
                    .param(ZReqParams.SceneInfo(mSceneId))
                    .send();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ZSceneDetailsFragment.LOGIN_COLLECT_REQUEST && resultCode == Activity.RESULT_OK) {
            ZReq.build(ZReqMethod.SceneInfo, mZReqInterface)
                    .param(ZReqParams.SceneInfo(mSceneId))
                    .send();
        }
    }

    @Override
    public void startLoad() {
        ZLogUtil.d(TAG, "startLoad====");
        ZReq.build(ZReqMethod.SceneInfo, mZReqInterface)
                .param(ZReqParams.SceneInfo(mSceneId))
                .send();
    }

    @Override
    public void loadFailure() {
        ZLogUtil.d(TAG, "loadFailure====");
        ZReq.build(ZReqMethod.SceneInfo, mZReqInterface)
                .param(ZReqParams.SceneInfo(mSceneId))
                .send();
    }

    @Override
    public void itemClick(int position) {
        Intent intent = new Intent(getActivity(), ZDishesDetailActivity.class);
        intent.putExtra("intent_dishes_title", mDataLists.get(position).getDishes_name());
        intent.putExtra("intent_dishes_id", "" + mDataLists.get(position).getDishes_id());
        startActivity(intent);
    }

    /**
     * Turns the accumulated scroll offset into a fraction of headerHeight. Example: with
     * headerHeight 300, mDy 150 reports 0.5, and anything above 300 reports 1.
     */
    private class ScrollerImpl extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (headerHeight == 0) {// header not measured yet
                return;
            }

            mDy += dy;
            // Taking the absolute value after each addition keeps the offset non-negative.
            // Example: mDy 10 with dy -30 becomes 20, not -20.
            mDy = Math.abs(mDy);
            if (mDy <= headerHeight) {
                float i = mDy * 1f / headerHeight;
                if (mScrollListener != null)
                    mScrollListener.onScroll(i);
            } else {
                if (mScrollListener != null)
                    mScrollListener.onScroll(1f);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * Request callbacks, of which only SceneInfo is handled. getData switches to the content view
     * before parsing; errors show the error view with the response message, and doFinally does
     * nothing.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {

        @Override
        public void getData(ZReq request) {
            mZNetHelper.showContentView();
            switch (request.mZReqMethond) {
                case SceneInfo:
                    dealSceneInfoData(request.respData);
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq request) {
            switch (request.mZReqMethond) {
                case SceneInfo:
                    mZNetHelper.setNetError(request.respMsg);
                    mZNetHelper.showErrorView();
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq request) {
            switch (request.mZReqMethond) {
                case SceneInfo:
                    mZNetHelper.showEmptyView();
                    break;
            }
        }

        @Override
        public void doFinally(ZReq request) {

        }
    };

    /**
     * Receives the header scroll fraction, from 0 at the top to 1 once half the header height has
     * been scrolled.
     */
    public interface ZScrollListener {
        void onScroll(float alpha);
    }
}
