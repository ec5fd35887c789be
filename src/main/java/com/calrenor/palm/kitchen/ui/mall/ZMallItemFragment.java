/*
 * Shows one mall category as a pull-to-refresh list built from the MallHomeIndex response for its
 * category id. The parent pager calls setCategoryId before the fragment is shown. onViewCreated
 * creates the row list and binds a ZComAdapter to it, so loadNetData depends on the view already
 * being created. loadNetData, called by the parent pager when the page becomes primary or by
 * pull-to-refresh, empties the list and sends the request. The response turns each non-empty
 * position group into a row whose view type comes from its pos_id, and the refresh spinner is
 * stopped in doFinally.
 */
package com.calrenor.palm.kitchen.ui.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.entity.mall.ZMallHomeIndex;
import com.calrenor.palm.kitchen.ui.common.ZBaseBean;
import com.calrenor.palm.kitchen.ui.common.ZComAdapter;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 商城 item  fragment
 */
public class ZMallItemFragment extends ZBaseFragment implements ZUIActionInterface {

    private static final String TAG = ZMallItemFragment.class.getSimpleName();

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq mZReq, String data) {
            switch (mZReq.mZReqMethond) {
                case MallHomeIndex: {
                    ZMallHomeIndex mZMallHomeIndex = new Gson().fromJson(data, ZMallHomeIndex.class);
                    // A null response or a missing or empty position list adds no rows, but the
                    // adapter is still notified below, so the list shows empty.
                    if (null != mZMallHomeIndex && null != mZMallHomeIndex.getPosList()
                            && !mZMallHomeIndex.getPosList().isEmpty()) {
                        for (int i = 0; i < mZMallHomeIndex.getPosList().size(); i++) {
                            ZMallHomeIndex.PosListBean bean = mZMallHomeIndex.getPosList().get(i);
                            // Groups with no data items are dropped rather than shown as empty
                            // rows.
                            if (bean.getDataList().isEmpty()) {
                                continue;
                            }
                            // item view type by position id
                            switch (bean.getPos_id()) {
                                // Each pos_id maps to a fixed view type for ZComAdapter, e.g. "2"
                                // becomes a row of type 10002; any pos_id other than "1", "2" or
                                // "3" is skipped.
                                case "1": {
                                    mDatas.add(new ZBaseBean(10001, bean));
                                }
                                break;
                                case "2": {
                                    mDatas.add(new ZBaseBean(10002, bean));
                                }
                                break;
                                case "3": {
                                    mDatas.add(new ZBaseBean(10003, bean));
                                }
                                break;
                            }
                        }
                    }
                    // Rows were added to the same list the adapter holds, so a single notify
                    // redraws all of them.
                    mRView.getAdapter().notifyDataSetChanged();
                }
                break;
            }
        }

        @Override
        public void getErrorData(ZReq mZReq, String data) {
        }

        @Override
        public void getEmptyData(ZReq mZReq) {
        }

        @Override
        public void doFinally(ZReq mZReq) {
            switch (mZReq.mZReqMethond) {
                case MallHomeIndex: {
                    // The spinner is stopped in this callback, so it also ends when the request
                    // does not reach getData.
                    mZRefreshLayout.setRefreshing(false);
                }
                break;
            }
        }
    };

    private WrapRecyclerView mRView;
    private ZMallHomeIndex mZMallHomeIndex;
    private List<ZBaseBean> mDatas;
    private ZRefreshLayout mZRefreshLayout;
    private ZRefreshLayout.OnRefreshListener mOnRefreshListener = new ZRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Keeps the existing list instance when there is one, because the adapter holds that
            // instance.
            if (null != mDatas) {
                mDatas.clear();
            } else {
                mDatas = new ArrayList<>();
            }
            loadNetData();
        }
    };

    private String mCategoryId;

    /**
     * Must be called before onViewCreated, since the id is handed to ZComAdapter there as well as
     * to every later request.
     */
    public void setCategoryId(String categoryId) {
        ZLogUtil.i(TAG, "---mCategoryId=" + categoryId);
        mCategoryId = categoryId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_mall_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mZRefreshLayout = (ZRefreshLayout) findView(R.id.id_base_refresh);
        mZRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        initRView();
        // Created after initRView and before the adapter, which holds this exact list; rows are
        // later added to it in place.
        mDatas = new ArrayList<>();
        mRView.setAdapter(new ZComAdapter(getActivity(), mDatas, mCategoryId));
    }

    private void initRView() {
        mRView = (WrapRecyclerView) findView(R.id.id_frag_mall_rview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRView.setLayoutManager(layoutManager);
        ZDividerItem mItemDecoration = new ZDividerItem(getContext(), 1);
        mItemDecoration.setDividerColor(getResources().getColor(R.color.color_divider));
        mItemDecoration.setDividerSize((int) getResources().getDimension(R.dimen.main_divider_line));
        mRView.addItemDecoration(mItemDecoration);
    }

    /**
     * Returns null until onViewCreated has run; the parent pager checks for that before clearing
     * the views.
     */
    public WrapRecyclerView getRView() {
        if (null != mRView) {
            return mRView;
        }
        return null;
    }

    @Override
    public void loadNetData() {
        // Old rows are removed and shown as gone before the request, so a reload never shows the
        // previous category data mixed with new rows.
        mDatas.clear();
        mRView.getAdapter().notifyDataSetChanged();
        ZReq.build(ZReqMethod.MallHomeIndex, mZReqInterface)
                .param(ZReqParams.MallHomeIndex(mCategoryId))
                .url("https://api.mall.example")
                .send();
    }
}
