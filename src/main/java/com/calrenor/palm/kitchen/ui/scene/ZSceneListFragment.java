/*
 * Pages through one scene's dishes, ten per request, appending each page to mDataList and showing
 * the total in the toolbar title. ZScrollPageLoadImpl calls loadNextPageData, which is guarded by
 * curPageIndex, pageSum and mLoading. Responses arrive through mZReqInterface, where an error
 * steps the page back and doFinally clears mLoading. onReLoad resets paging to page one; it runs
 * on startLoad, loadFailure and user changes. Collect clicks and results work as on the scene
 * details screen: a login check first, and a results listener registered between onPause and
 * onResume.
 */
package com.calrenor.palm.kitchen.ui.scene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZSceneListAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZGeneralFragment;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.core.ZUserManager;
import com.calrenor.palm.kitchen.entity.scene.ZSceneList;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZSceneListFragment extends ZGeneralFragment
        implements ZAsyncTaskImpl.OnCollectListener, ZAsyncTaskImpl.OnStartLoadData, ZUserManager.OnUserChangerListener, ZSceneListAdapter.SceneCollectListener, ZSceneListAdapter.SceneItemClickListener {
    private static final String TAG = ZSceneListFragment.class.getSimpleName();
    private static final int LOGIN_COLLECT_REQUEST = 1;
    private String mSceneId;
    private String mSceneTitle;
    /**
     * Page size sent with every SceneDishes request and used to compute pageSum.
     */
    private final int size = 10;
    /**
     * 1-based index of the last page requested.
     */
    private int curPageIndex = 1;
    /**
     * Total page count from the last response. It stays 0 before any data arrives, which blocks
     * next-page loads because curPageIndex < pageSum fails.
     */
    private int pageSum = 0;
    /**
     * True while a next-page request is in flight, so repeated scroll callbacks do not send
     * duplicates.
     */
    private boolean mLoading = false;
    private List<ZSceneList> mDataList;
    private ZSceneListAdapter mAdapter;
    private WrapRecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_scene_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSceneId = getArguments().getString("intent_fragment_scene_list_scene_id");
        mSceneTitle = getArguments().getString("intent_fragment_scene_list_scene_title");

        mDataList = new ArrayList<>();

        mRecyclerView = (WrapRecyclerView) findView(R.id.id_scene_recycler_view);

        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Example: with pageSum 3 and curPageIndex 2, page 3 is requested; after that, 3 <
                // 3 fails and no further pages load.
                if (curPageIndex < pageSum && !mLoading) {
                    curPageIndex++;
                    mLoading = true;
                    ZReq.build(ZReqMethod.SceneDishes, mZReqInterface)
                            .param(ZReqParams.SceneDishes(mSceneId, curPageIndex, size))
                            .send();
                }
            }
        }));
        mAdapter = new ZSceneListAdapter(mDataList, getActivity());
        mAdapter.setSceneCollectListener(this);
        mAdapter.setItemListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // The first page is requested here only when checkTask returns false; otherwise startLoad
        // or loadFailure trigger it through onReLoad.
        if (!syncTask.checkTask(this)) {
            ZReq.build(ZReqMethod.SceneDishes, mZReqInterface)
                    .param(ZReqParams.SceneDishes(mSceneId, curPageIndex, size))
                    .send();
        }
    }

    @Override
    public void onReLoad() {
        // Resets paging and clears the rows before requesting page one, so pages from an earlier
        // user or attempt are not mixed in.
        curPageIndex = 1;
        pageSum = 0;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        ZReq.build(ZReqMethod.SceneDishes, mZReqInterface)
                .param(ZReqParams.SceneDishes(mSceneId, curPageIndex, size))
                .send();
    }

    private void dealSceneDishesData(String respData) {
        ZPageData<ZSceneList> data = new Gson().fromJson(respData, new TypeToken<ZPageData<ZSceneList>>() {

        }.getType());
        if (data != null && data.getData() != null && !data.getData().isEmpty()) {
            // The total arrives as a string. pageSum is its ceiling division by size: 25 dishes
            // give 2 + 1 = 3 pages, and 20 give exactly 2.
            int count = Integer.decode(data.getTotal());
            pageSum = count / size + (count % size == 0 ? 0 : 1);
            ((ZSceneListActivity) getActivity()).myToolBar.getTitleView().setText(mSceneTitle + "(" + data.getTotal() + "道)");
            // Pages accumulate; each response appends to the rows already shown.
            mDataList.addAll(data.getData());
            mAdapter.notifyDataSetChanged();
        } else {
            ZLogUtil.i(TAG, "dealSceneDishesData的参数为空！");
        }
    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {

        @Override
        public void getData(ZReq request) {
            switch (request.mZReqMethond) {
                case SceneDishes:
                    mZNetHelper.showContentView();
                    dealSceneDishesData(request.respData);
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq request) {
            switch (request.mZReqMethond) {
                case SceneDishes:
                    // Step back so the failed page is requested again on the next scroll.
                    if (curPageIndex > 1) {
                        curPageIndex--;
                    }
                    mLoading = false;
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq request) {
            switch (request.mZReqMethond) {
            }
        }

        @Override
        public void doFinally(ZReq request) {
            // Runs after every response, so mLoading is cleared even when the handlers above do
            // not clear it.
            mLoading = false;
        }
    };

    @Override
    public void onCollect(String dishesId, boolean likeStatus) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (("" + mDataList.get(i).getDishes_id()).equals(dishesId)) {
                mDataList.get(i).setLike(likeStatus ? 1 : 0);
                // No header view is added in this fragment, so list index i is also the adapter
                // position.
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void startLoad() {
        onReLoad();
    }

    @Override
    public void loadFailure() {
        onReLoad();
    }

    /**
     * Reloads on logout or when the user id changes; going from no user to a logged-in user does
     * not reload here.
     */
    @Override
    public void onUserChanger(ZUser oldUser, ZUser newUser) {
        if (oldUser != null && newUser == null) {
            onReLoad();
        } else if (oldUser != null && newUser != null && !oldUser.getUser_id().equals(newUser.getUser_id())) {
            onReLoad();
        }
    }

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


    @Override
    public void collectClick(int position, boolean collect) {
        // When isLoginAndLogin returns false, nothing is sent; otherwise the dish id at position,
        // as a String, is collected or uncollected through syncTask.
        if (userManager.isLoginAndLogin(this, ZSceneListFragment.LOGIN_COLLECT_REQUEST)) {
            ZLogUtil.d(TAG, "---position=" + mDataList.get(position).getDishes_id());
            if (collect) {
                syncTask.collect("" + mDataList.get(position).getDishes_id(), false);
            } else {
                syncTask.unCollect("" + mDataList.get(position).getDishes_id(), false);
            }
        }
    }

    @Override
    public void itemClick(int position) {
        // Opens the dish detail screen, passing the dish name and the dish id as a String.
        Intent intent = new Intent(getActivity(), ZDishesDetailActivity.class);
        intent.putExtra("intent_dishes_title", mDataList.get(position).getDishes_name());
        intent.putExtra("intent_dishes_id", "" + mDataList.get(position).getDishes_id());
        startActivity(intent);
    }
}
