/*
 * Shows a list of recommended items for one dish inside a lazily loaded tab. onCreate reads the
 * dish id from the arguments and prepares the API object and an empty list. onViewCreated binds an
 * adapter over that list so the list view has an adapter before any data arrives. initNet runs
 * initLoadData, which requests recommendations with this fragment as the callback, and
 * onSuccessResponse refills the same list and binds a fresh adapter over it.
 */
package com.calrenor.palm.kitchen.ui.dishes;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZGuessAdapter;
import com.calrenor.palm.kitchen.api.ZDishesAPI;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.entity.dishes.ZRecommendLike;

import java.util.ArrayList;
import java.util.List;

public class ZGuessLikeFragment extends ZLazyFragment<ZRecommendLike>{

    private ScrollView mScrollView;
    private ListView mListView;
    private RecyclerView mRecyclerView;
    private ImageView mIdPostIV;

    private ZGuessAdapter zGuessAdapter;
    /**
     * Shared by both adapters built in this class; it is cleared before each fill, so a repeated
     * load replaces entries rather than appending them.
     */
    private List<ZRecommendLike.ZRecommendLikeDataList> ZRecommendLikeList;
    private ZDishesAPI mDishesAPI;
    private String mDishedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDishesAPI = new ZDishesAPI();
        ZRecommendLikeList = new ArrayList<>();
        // getArguments() is null when no bundle was set, which would throw here, so callers must
        // supply arguments with the "intent_dishes_id" key.
        mDishedId = getArguments().getString("intent_dishes_id");
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZRecommendLike> response) {
        // Clear then addAll keeps the same list object while replacing its contents.
        ZRecommendLikeList.clear();
        ZRecommendLikeList.addAll(response.getData().getData());
        // A new adapter is built and set on every successful response instead of notifying the one
        // from onViewCreated.
        zGuessAdapter = new ZGuessAdapter(ZRecommendLikeList, getActivity());
        mListView.setAdapter(zGuessAdapter);
    }

    @Override
    public View createView(LayoutInflater oInflater, ViewGroup oContainer) {
        return oInflater.inflate(R.layout.fragment_guess_like,oContainer,false);
    }

    @Override
    public void onViewCreated(View view,Bundle oBundle) {
        super.onViewCreated(view, oBundle);
        // getTargetView returns this list to the base class.
        mListView = (ListView) findView(R.id.id_stickynavlayout_innerscrollview);
        zGuessAdapter = new ZGuessAdapter(ZRecommendLikeList, getActivity());
        mListView.setAdapter(zGuessAdapter);
    }

    @Override
    public View getTargetView() {
        return mListView;
    }

    @Override
    public void initNet() {
        initLoadData();
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        // Passing this routes the result to onSuccessResponse or onFailResponse.
        mDishesAPI.getRecommendLike(mDishedId,this);
    }

    @Override
    public void onFailResponse(ZBaseError oBaseError) {

    }
}
