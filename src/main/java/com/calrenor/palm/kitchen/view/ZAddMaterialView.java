/*
 * Shows selected ingredient entries in a horizontal row, each inflated from a layout, plus a "+"
 * button while fewer than three are shown. addData rebuilds every child from the given list and
 * keeps a copy in mSelectMaterial. Tapping an entry removes it from that copy, tells the listener,
 * and rebuilds the row from what remains. The "+" button only forwards to onAddClick, so the
 * caller must supply any new list.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加选择的食材
 */

public class ZAddMaterialView extends LinearLayout {

    //已经选择的食材
    private List<ZSimpleText> mSelectMaterial;

    //点击事件
    private OnItemClickListener mItemClickListener;

    public ZAddMaterialView(Context context) {
        this(context,null);
    }

    public ZAddMaterialView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ZAddMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setOrientation(LinearLayout.HORIZONTAL);
        mSelectMaterial = new ArrayList<>();
    }

    public void addData(List<ZSimpleText> list){
        // A null or empty list leaves no children, not even the "+" button, and keeps
        // mSelectMaterial as it was.
        removeAllViews();
        if (list != null && !list.isEmpty()){
            mSelectMaterial.clear();
            mSelectMaterial.addAll(list);

            for (int i = 0; i < list.size(); i++) {
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_material_select,this,false);
                TextView textMaterial = (TextView) childView.findViewById(R.id.id_material_text_name);
                textMaterial.setText(list.get(i).getText());
                // The index is fixed for one build of the row, and every deletion rebuilds the
                // row, so indexes keep matching mSelectMaterial. For example, tapping the second
                // of A, B, C removes B and rebuilds A, C with "+" appended.
                final int position = i;
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZSimpleText simpleText = mSelectMaterial.remove(position);
                        if (mItemClickListener != null){
                            mItemClickListener.onDeleteClick(simpleText);
                        }
                        // A copy is passed because addData clears mSelectMaterial before adding
                        // the list; passing the field itself would empty it.
                        List<ZSimpleText> data = new ArrayList<>();
                        data.addAll(mSelectMaterial);
                        addData(data);
                    }
                });

                addView(childView);
            }

            // With three or more entries no "+" button is added.
            if (list.size() < 3){
                TextView addView = createAddView();
                addView(addView);
            }
        }
    }

    public void setItemClickListener(OnItemClickListener listener){
        mItemClickListener = listener;
    }

    private TextView createAddView(){
        TextView textView = new ZCourseTextView(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(ZScreenUtil.dp2px(70),ZScreenUtil.dp2px(40));
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setText("+");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        textView.setTextColor(getResources().getColor(R.color.main_color));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null){
                    mItemClickListener.onAddClick();
                }
            }
        });

        return textView;
    }

    /**
     * 添加点击事件
     */
    public interface OnItemClickListener{
        void onAddClick();
        void onDeleteClick(ZSimpleText text);
    }

}
