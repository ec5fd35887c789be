/*
 * Shows one flat list of category names. The "sort_key" argument picks the CategoryIndex request
 * (1) or the MaterialSubtype request (2). The fragment does not start loading on its own; the host
 * adapter calls loadNetData, and onReLoad calls it after an error. List scroll events go to the
 * host through ZFloatListener, and each successful response replaces the list contents.
 */
package com.calrenor.palm.kitchen.ui.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZAllSortAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.core.ZFloatListener;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZAllSortFragment extends ZBaseFragment implements ZUIActionInterface, ZNetHelper.OnReLoadListener {

    private static final String TAG = "ZAllSortFragment";

    private int mSortType;
    private LinearLayoutManager mManager;
    private ZDividerItem mDividerItem;
    private ZAllSortAdapter mAdapter;
    private List<ZSimpleText> mListData;
    private ZFloatListener mFloatListener;
    private WrapRecyclerView mRecyclerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Scroll callbacks are sent only when the host implements ZFloatListener; the null checks
        // below skip them otherwise.
        if (activity instanceof ZFloatListener)
            mFloatListener = (ZFloatListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSortType = getArguments().getInt("sort_key");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createView receives this fragment as the reload listener that triggers onReLoad.
        return createView(R.layout.fragment_all_sort, container, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSortType = getArguments().getInt("sort_key");
        // A new list and adapter are built each time a view is created, and mListData is the list
        // the response handler fills.
        mListData = new ArrayList<>();
        mAdapter = new ZAllSortAdapter(mListData, getActivity());
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_fragment_all_sort_recycler_view);
        mDividerItem = new ZDividerItem(getActivity(), 1);
        mManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the float layout is reset with true only if the first item
                // is visible. For example, a first visible position of 3 sends false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mFloatListener != null) {
                    if (mManager.findFirstVisibleItemPosition() > 0)
                        mFloatListener.onFloatViewStop(false);
                    else
                        mFloatListener.onFloatViewStop(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll delta is forwarded, so the host can move the float layout with the
                // list.
                if (mFloatListener != null)
                    mFloatListener.onFloatViewScroll(dy);
            }

        });
    }

    private View createHeaderView() {
        // Passing false with the RecyclerView as parent gives correct layout params without
        // attaching the view.
        return inflater.inflate(R.layout.search_temp_item, mRecyclerView, false);
    }

    @Override
    public void loadNetData() {
        // Sort key 1 requests CategoryIndex and 2 requests MaterialSubtype; any other value only
        // logs an error and sends nothing.
        switch (mSortType) {
            case 1:
                ZReq.build(ZReqMethod.CategoryIndex, mZReqInterface)
                        .send();
                break;
            case 2:
                ZReq.build(ZReqMethod.MaterialSubtype, mZReqInterface)
                        .send();
                break;
            default:
                ZLogUtil.e(TAG, "mSortType 分类类型不合法！");
                return;
        }

    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq mReq) {
            switch (mReq.mZReqMethond) {
                case CategoryIndex:
                case MaterialSubtype:
                    // Both request methods share one response shape: a ZSimpleText whose getData
                    // holds the items.
                    ZSimpleText text = new Gson().fromJson(mReq.respData,
                            new TypeToken<ZSimpleText>() {
                            }.getType());
                    if (text != null && text.getData() != null && !text.getData().isEmpty()) {
                        // Clearing first replaces the list, so a reload does not duplicate
                        // entries.
                        mListData.clear();
                        mListData.addAll(text.getData());
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        if(mZNetHelper != null)
                            mZNetHelper.showContentView();
                    } else {
                        // A response with no items shows the empty view rather than the content.
                        if(mZNetHelper != null)
                            mZNetHelper.showEmptyView();
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void getErrorData(ZReq mReq) {
            // Any request error shows the error view, whichever method failed.
            if(mZNetHelper != null)
                mZNetHelper.showErrorView();
        }

        @Override
        public void getEmptyData(ZReq mReq) {
            if(mZNetHelper != null)
                mZNetHelper.showEmptyView();
        }

        @Override
        public void doFinally(ZReq mReq) {

        }
    };

    @Override
    public void onReLoad() {
        // Clears the old items and shows the loading view before requesting the same data again.
        mListData.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mZNetHelper.showLoadingView();
        loadNetData();
    }

}
