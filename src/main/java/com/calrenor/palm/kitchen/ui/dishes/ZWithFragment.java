/*
 * Shows which ingredients pair well or badly with a dish's main material, under a header image.
 * onCreate reads the dish id and creates the API and the row list; onViewCreated attaches the
 * header and binds the adapter to that list. initLoadData requests the data, and onSuccessResponse
 * flattens both pairing lists into one row list with a marker row before each section, notifies
 * the adapter and loads the header image.
 */
package com.calrenor.palm.kitchen.ui.dishes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZWithAdapter;
import com.calrenor.palm.kitchen.api.ZDishesAPI;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.entity.dishes.ZWith;
import com.calrenor.palm.kitchen.entity.dishes.ZWithBean;
import com.calrenor.palm.kitchen.entity.dishes.ZWithTable;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class ZWithFragment extends ZLazyFragment<ZWith> {

    private ImageView mPost;
    private ListView mListView;

    private View mHeaderView;

    private ZWithAdapter mAdapter;
    /**
     * Flat row list: marker rows with type "-1" separate the good-pairing and bad-pairing
     * sections.
     */
    private List<ZWithBean> mWithBeans;

    private ZDishesAPI mDishesAPI;
    private String mDishesId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWithBeans = new ArrayList<>();
        mDishesAPI = new ZDishesAPI();
        mDishesId = getArguments().getString("intent_dishes_id");
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZWith> response) {
        // A null material table would throw in the checks below.
        ZWithTable oWithTable = response.getData().getMaterial();
        mWithBeans.clear();
        // Example: 2 good and 1 bad pairing give 5 rows: marker id "0", 2 good, marker id "-1", 1
        // bad. An empty or null section adds neither its marker nor rows.
        if(oWithTable.getSuitable_with() != null && !oWithTable.getSuitable_with().isEmpty()){
            ZWithBean oWithBean = new ZWithBean();
            // Id "0" with type "-1" marks the start of the good-pairing section.
            oWithBean.setMaterial_id("0");
            oWithBean.setType("-1");
            oWithBean.setMaterial_name(oWithTable.getMaterial_name());
            mWithBeans.add(oWithBean);
            mWithBeans.addAll(oWithTable.getSuitable_with());
        }

        if(oWithTable.getSuitable_not_with() != null && !oWithTable.getSuitable_not_with().isEmpty()){
            ZWithBean oWithBean = new ZWithBean();
            // Id "-1" with type "-1" marks the start of the bad-pairing section.
            oWithBean.setMaterial_id("-1");
            oWithBean.setType("-1");
            oWithBean.setMaterial_name(oWithTable.getMaterial_name());
            mWithBeans.add(oWithBean);
            mWithBeans.addAll(oWithTable.getSuitable_not_with());
        }

        // One notify after both sections, since the adapter was built over mWithBeans in
        // onViewCreated.
        mAdapter.notifyDataSetChanged();
        // The image size comes from measured dimensions, 0 by 0 if the header has not been
        // measured yet.
        imageLoader.loadNormalImage(oWithTable.getImage() + ZBitmapUtil.cropImg(mPost.getMeasuredWidth(),mPost.getMeasuredHeight()),mPost);
    }

    @Override
    public View createView(LayoutInflater oInflater, ViewGroup oContainer) {
        return oInflater.inflate(R.layout.fragment_with,oContainer,false);
    }

    @Override
    public void onViewCreated(View view,Bundle oBundle) {
        super.onViewCreated(view, oBundle);
        mHeaderView = inflater.inflate(R.layout.item_with_header,null);
        mPost = (ImageView) mHeaderView.findViewById(R.id.id_with_post);
        mListView = (ListView) findView(R.id.id_stickynavlayout_innerscrollview);
        mAdapter = new ZWithAdapter(mWithBeans,getActivity());
        // The header is added before setAdapter because older ListView releases do not allow
        // adding one afterwards.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter);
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
        mDishesAPI.getDishesWith(mDishesId,this);
    }

    @Override
    public void onFailResponse(ZBaseError oBaseError) {

    }
}
