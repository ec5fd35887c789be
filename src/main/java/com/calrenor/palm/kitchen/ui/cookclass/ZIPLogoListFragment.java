/*
 * Shows a grid of logo albums for the IP type passed in the fragment arguments. A ZNetHelper that
 * the fragment creates wraps the layout and switches between loading, content, empty and error
 * views. onViewCreated shows the loading view and calls loadData. The response is parsed and
 * appended to the list the grid adapter was given. onReLoad sends the same request again.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIPLogoGridAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseLogo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ZIPLogoListFragment extends ZBaseFragment implements ZNetHelper.OnReLoadListener {

    private GridView mGridView;
    private List<ZCourseLogo.Albums> mShowList;
    private ZIPLogoGridAdapter mZFoodClassGridAdapter;
    /**
     * Read from the "iptype" argument and null when there are no arguments. Only FoodIP, HealthyIP
     * and ParentChildIP make loadData or onReLoad send anything.
     */
    private ZConstant.IPType mIPType;
    /**
     * A helper owned by this fragment, whose root view is what onCreateView returns.
     */
    private ZNetHelper mNetHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIPType = (ZConstant.IPType) bundle.getSerializable("iptype");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The helper wraps the inflated layout, and its root becomes the fragment view, so
        // findViewById in onViewCreated searches inside it.
        mNetHelper = new ZNetHelper(getActivity(),
                null,
                inflater.inflate(R.layout.layout_zfineip_fragment, container, false));
        mNetHelper.setOnReloadListener(this);
        return mNetHelper.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.id_zfineip_fragment_gr);
        // The list and adapter are built here. Until then refreshUI finds a null adapter and does
        // nothing.
        mShowList = new ArrayList<ZCourseLogo.Albums>();
        mZFoodClassGridAdapter = new ZIPLogoGridAdapter(mIPType, mShowList, getContext());
        mGridView.setAdapter(mZFoodClassGridAdapter);
        mNetHelper.showLoadingView();
        loadData();
    }


    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq zReq) {
            // The content view is shown for any successful response, before the body is parsed.
            mNetHelper.showContentView();
            switch (zReq.mZReqMethond) {
                case CourseLogo:
                case IpSeriesLogo:
                    dealData(zReq.respData);
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq zReq) {
            mNetHelper.showErrorView();
        }

        @Override
        public void getEmptyData(ZReq zReq) {
            mNetHelper.showEmptyView();
        }

        @Override
        public void doFinally(ZReq zReq) {

        }
    };


    private void dealData(String respData) {
        ZCourseLogo data = new Gson().fromJson(respData, ZCourseLogo.class);
        // Albums are appended to whatever the list already holds.
        mShowList.addAll(data.getAlbums());
        refreshUI();
    }

    /**
     * Notifies the grid only when the list has items and the adapter exists; otherwise the call
     * does nothing.
     */
    public void refreshUI() {
        if (mShowList != null && !mShowList.isEmpty() && mZFoodClassGridAdapter != null) {
            mZFoodClassGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * HealthyIP reuses the CourseLogo method with a GET to a fixed address, so its reply takes the
     * CourseLogo branch of getData. ParentChildIP sends IpSeriesLogo with the parameter "9".
     */
    public void loadData() {
        if (mIPType == ZConstant.IPType.FoodIP) {
            ZReq.build(ZReqMethod.CourseLogo, mZReqInterface).send();
        } else if (mIPType == ZConstant.IPType.HealthyIP) {
            ZReq.build(ZReqMethod.CourseLogo, mZReqInterface)
                    .url("http://api.kitchen.example:8084/zcmessage/api/lifeCourseSeries/CourseLogo?version=4.5")
                    .setMethod("GET")
                    .send();
        } else if (mIPType == ZConstant.IPType.ParentChildIP) {
            ZReq.build(ZReqMethod.IpSeriesLogo, mZReqInterface).param(ZReqParams.IpSeriesLogo("9")).send();
        }
    }


    @Override
    public void onReLoad() {
        // Repeats the same per-type choice as loadData after showing the loading view, so the two
        // must be changed together.
        mNetHelper.showLoadingView();

        if (mIPType == ZConstant.IPType.FoodIP) {
            ZReq.build(ZReqMethod.CourseLogo, mZReqInterface).send();
        } else if (mIPType == ZConstant.IPType.HealthyIP) {
            ZReq.build(ZReqMethod.CourseLogo, mZReqInterface)
                    .url("http://api.kitchen.example:8084/zcmessage/api/lifeCourseSeries/CourseLogo?version=4.5")
                    .setMethod("GET")
                    .send();
        } else if (mIPType == ZConstant.IPType.ParentChildIP) {
            ZReq.build(ZReqMethod.IpSeriesLogo, mZReqInterface).param(ZReqParams.IpSeriesLogo("9")).send();
        }
    }
}
