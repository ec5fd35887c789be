/*
 * Shows one dish's ingredients as a header of name and weight rows above a list of spices.
 * onCreate reads the dish id and creates the API and the spice list. onViewCreated builds the
 * header, attaches it, and binds an adapter over that list. initLoadData requests the material
 * data, and onSuccessResponse fills the header through populateHeader, then refreshes the spices
 * in place and notifies the adapter.
 */
package com.calrenor.palm.kitchen.ui.dishes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZMaterialAdapter;
import com.calrenor.palm.kitchen.api.ZDishesAPI;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.entity.dishes.ZDishesMaterial;
import com.calrenor.palm.kitchen.entity.dishes.ZMaterial;
import com.calrenor.palm.kitchen.entity.dishes.ZSpices;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class ZMaterialFragment extends ZLazyFragment<ZDishesMaterial> {

    private ImageView mPost;
    private LinearLayout mContainer;
    private ListView mListView;

    private View mHeaderView;

    private ZMaterialAdapter mAdapter;

    /**
     * The list passed to the adapter in onViewCreated; updated in place so notifyDataSetChanged is
     * enough, with no new adapter.
     */
    private List<ZSpices> mSpices;

    private ZDishesAPI mDishesAPI;
    private String mDishedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpices = new ArrayList<>();
        mDishesAPI = new ZDishesAPI();
        mDishedId = getArguments().getString("intent_dishes_id");
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZDishesMaterial> response) {
        // The header is filled before the spice rows change; it needs mPost and mContainer, which
        // exist only after onViewCreated.
        populateHeader(response.getData());
        mSpices.clear();
        mSpices.addAll(response.getData().getSpices());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailResponse(ZBaseError oBaseError) {

    }

    @Override
    public View createView(LayoutInflater oInflater, ViewGroup oContainer) {
        return oInflater.inflate(R.layout.fragment_material,oContainer,false);
    }

    @Override
    public void onViewCreated(View view,Bundle oBundle) {
        super.onViewCreated(view, oBundle);
        // Inflated with a null parent through the base class's inflater; it gets its layout params
        // once added as a list header.
        mHeaderView = inflater.inflate(R.layout.item_material_header,null);
        mPost = (ImageView) mHeaderView.findViewById(R.id.id_material_post);
        mContainer = (LinearLayout) mHeaderView.findViewById(R.id.id_material_weight);
        mListView = (ListView) findView(R.id.id_stickynavlayout_innerscrollview);
        // Added before setAdapter; on older Android releases a ListView rejects addHeaderView
        // after an adapter is set.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new ZMaterialAdapter(mSpices,getActivity());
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
        mDishesAPI.getDishesMaterial(mDishedId,this);
    }

    private void populateHeader(final ZDishesMaterial oDishesMaterial){
        // The URL is the image address with the result of ZBitmapUtil.cropImg appended, sized from
        // mPost's measured size, which is 0 by 0 if the view has not been measured yet.
        imageLoader.loadNormalImage(oDishesMaterial.getMaterial_image() + ZBitmapUtil.cropImg(mPost.getMeasuredWidth(),mPost.getMeasuredHeight()),mPost);
        // Cleared first so a second response replaces the weight rows instead of adding a second
        // set.
        mContainer.removeAllViews();
        // A null or empty material list leaves the container empty after the clear above.
        if(oDishesMaterial.getMaterial() != null && !oDishesMaterial.getMaterial().isEmpty()){
            for (int i=0;i<oDishesMaterial.getMaterial().size();i++){
                View weightView = inflater.inflate(R.layout.item_material_weight,null);
                TextView name = (TextView) weightView.findViewById(R.id.id_material_name);
                TextView weight = (TextView) weightView.findViewById(R.id.id_material_weight_text);
                // Elements are cast to ZMaterial, so each entry in the list must be of that type
                // or this throws.
                name.setText(((ZMaterial) oDishesMaterial.getMaterial().get(i)).getMaterial_name());
                weight.setText(((ZMaterial) oDishesMaterial.getMaterial().get(i)).getMaterial_weight());
                mContainer.addView(weightView);
            }
        }

    }
}
