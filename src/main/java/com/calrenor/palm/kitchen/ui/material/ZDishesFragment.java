/*
 * Shows the dishes that use one material as a tappable list, as one tab page of ZMaterialActivity.
 * The material id comes from the fragment arguments. loadNetData requests the list, and the
 * anonymous ZReqInterface refills mDataList, which the list adapter wraps, and switches between
 * the content, error and empty views. Tapping a row opens that dish's detail page and counts a
 * click event.
 */
package com.calrenor.palm.kitchen.ui.material;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZListMaterialDishesAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZDishesFragment extends ZBaseFragment
        implements ZUIActionInterface, AdapterView.OnItemClickListener, ZNetHelper.OnReLoadListener {


    private ListView mListView;
    private List<ZDishListItem> mDataList;
    private ZListMaterialDishesAdapter mAdapter;
    private String mMaterialId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key matches the one MaterialDetailAdapter.getItem puts into the bundle; arguments
        // must be set before onCreate runs, or getArguments() returns null and this line throws.
        mMaterialId = getArguments().getString("intent_material_id");
        // The list is assigned only here, so the adapter built in onViewCreated always wraps the
        // same instance that getData later clears and refills.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(R.layout.fragment_material_dished, container, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) findView(R.id.id_stickynavlayout_innerscrollview);
        // getData changes mDataList in place and then calls notifyDataSetChanged on this adapter,
        // so no new adapter is needed when results arrive.
        mAdapter = new ZListMaterialDishesAdapter(mDataList, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the data size are ignored, so with 20 items loaded a tap reported
        // at position 20 does nothing instead of throwing.
        if (position >= mDataList.size())
            return;
        ZDishListItem dishListItem = mDataList.get(position);
        ZJumpUtil.jumpDishesDetail(getActivity(), dishListItem.getDishes_id(), dishListItem.getTitle());
        statistical.onEvent(getActivity(),"shicai_click_count");
    }

    @Override
    public void onReLoad() {

    }

    @Override
    public void loadNetData() {
        // Always sends the material id with 1 and 20. getData replaces rather than appends, so
        // each call's results take the place of those already shown.
        ZReq.build(ZReqMethod.MaterialDishes, mZReqInterface)
                .param(ZReqParams.MaterialDishes(mMaterialId, 1, 20))
                .send();

    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case MaterialDishes:
                    // The content view is shown before parsing, so a response whose data list is
                    // null or empty still shows the content view, with the items from the last
                    // load left in place.
                    mZNetHelper.showContentView();
                    ZPageData<ZDishListItem> pageData = ZReq.gson().fromJson(req.respData, new TypeToken<ZPageData<ZDishListItem>>() {
                    }.getType());
                    if (pageData != null) {
                        if (pageData.getData() != null && !pageData.getData().isEmpty()) {
                            mDataList.clear();
                            mDataList.addAll(pageData.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            switch (req.mZReqMethond) {
                case MaterialDishes:
                    // Error and empty responses only switch the helper's view; mDataList and the
                    // adapter keep whatever they last held.
                    mZNetHelper.showErrorView();
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
            switch (req.mZReqMethond) {
                case MaterialDishes:
                    mZNetHelper.showEmptyView();
                    break;
            }
        }

        @Override
        public void doFinally(ZReq req) {

        }
    };

}
