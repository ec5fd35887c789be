/*
 * Shows a shunfeng detail's materials as a grid of selectable name labels. Tapping a label records
 * a classification-click event, opens ZShunfengActivity for that material's link and, when the
 * material has both a material id and a dishes id, sends a count request. Every request the
 * adapter sends goes through ZReq and shares mZReqInterface as its callback.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.dishes.ZShunfengDetail;
import com.calrenor.palm.kitchen.ui.dishes.ZShunfengActivity;
import com.calrenor.palm.kitchen.view.ZCourseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZSfGridAdapter extends ZBaseAdapter<ZShunfengDetail.MaterialBean, ZSfGridAdapter.CourseGridHolder> {

    private static String TAG = ZSfGridAdapter.class.getSimpleName();

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq mCancelReq) {
            switch (mCancelReq.mZReqMethond) {
                case ShunFengMaterialCount:

                    break;
            }
        }

        @Override
        public void getErrorData(ZReq mCancelReq) {

        }

        @Override
        public void getEmptyData(ZReq mCancelReq) {

        }

        @Override
        public void doFinally(ZReq mCancelReq) {

        }
    };
    /**
     * Filled once from the constructor's list, so items added to that list later do not appear
     * here.
     */
    private List<ZShunfengDetail.MaterialBean> materialList = new ArrayList<>();


    public ZSfGridAdapter(List<ZShunfengDetail.MaterialBean> datas, Context context) {
        super(datas, context);
        materialList.addAll(datas);
    }

    @Override
    public CourseGridHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return new CourseGridHolder(inflater.inflate(R.layout.item_grid_sf, null));
    }

    @Override
    public void onBindViewHolder(CourseGridHolder holder, final ZShunfengDetail.MaterialBean data,
                                 int position) {
        holder.mName.setText(data.getMaterial_name());
        // The selected look follows isSelect on every bind, so a recycled label never keeps the
        // state of an earlier item.
        holder.mName.setSelected(data.isSelect());

        holder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 埋点分类点击量
                HashMap<String, String> map = new HashMap<>();
                // The event's "sort" value is the material's link, the same link that is handed to
                // the activity below.
                map.put("sort", data.getLink());
                ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(),
                        "classify_click_count", map);
                Intent intent = new Intent();
                intent.setClass(getContext(), ZShunfengActivity.class);
                // ZShunfengActivity receives the link under the "sflink" extra.
                intent.putExtra("sflink", data.getLink());
                getContext().startActivity(intent);
                // TextUtils.isEmpty treats null and "" alike, so the count is sent only when both
                // ids hold text; the activity has already been started either way.
                if (!TextUtils.isEmpty(data.getMaterial_id()) && !TextUtils.isEmpty(data.getDishes_id()))
                    ShunFengMaterialCount(data.getMaterial_id(), data.getDishes_id());
            }
        });
    }

    /**
     * Builds and sends one count request with the material id and the dishes id as parameters; its
     * results arrive on mZReqInterface.
     */
    private void ShunFengMaterialCount(String id, String modelID) {
        ZReq.build(ZReqMethod.ShunFengMaterialCount, mZReqInterface)
                .param(ZReqParams.ShunFengMaterialCount(id, modelID))
                .send();
    }

    class CourseGridHolder extends BaseViewHolder {
        public ZCourseTextView mName;

        public CourseGridHolder(View v) {
            super(v);
            mName = (ZCourseTextView) findView(R.id.id_course_name);
        }
    }
}
