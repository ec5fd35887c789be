/*
 * Adapter for a list of cooking steps. Each row shows the step's number and description as one
 * two-colour text, with the step image cropped to the view's size. onBindViewHolder builds the
 * text from spans and defers the image request to a one-shot pre-draw listener, which runs once
 * the view has its size.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.entity.dishes.ZStep;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

import java.util.List;

public class ZStepAdapter extends ZBaseAdapter<ZStep, ZStepAdapter.StepViewHolder> {

    public ZStepAdapter(List<ZStep> datas, Context context) {
        super(datas, context);
    }

    @Override
    public StepViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return new StepViewHolder(inflater.inflate(R.layout.item_step, null));
    }

    @Override
    public void onBindViewHolder(final StepViewHolder holder, final ZStep data, final int position) {
        // The top spacer is hidden for every row.
        holder.mTopView.setVisibility(View.GONE);

        SpannableStringBuilder spanString = new SpannableStringBuilder();

        // The number and its trailing dot take main_color and the description takes main_color_1.
        // For order 3 and the description "Stir", the row reads "3.Stir" with "3." in the first
        // colour. SPAN_EXCLUSIVE_EXCLUSIVE keeps each colour from spreading onto text appended
        // next to it.
        SpannableString numSpan = new SpannableString(data.getDishes_step_order() + ".");
        numSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color)),
                0, numSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString descString = new SpannableString(data.getDishes_step_desc());
        descString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color_1)),
                0, descString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.append(numSpan).append(descString);

        holder.mStepText.setText(spanString);
        // Clearing the bitmap first stops a reused row from showing the previous step's image
        // while the new one loads.
        holder.mStepImg.setImageBitmap(null);
        // getWidth and getHeight are read at pre-draw, after layout, so the crop suffix matches
        // the drawn size. The listener removes itself so it runs once, and returning false cancels
        // this draw pass so the row is drawn again.
        holder.mStepImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    holder.mStepImg.getViewTreeObserver().removeOnPreDrawListener(this);
                    imageLoader.loadNormalImage(data.getDishes_step_image() + ZBitmapUtil.cropImg(
                                    holder.mStepImg.getWidth(), holder.mStepImg.getHeight()),
                            holder.mStepImg);
                    return false;
                }
            });
    }

    public class StepViewHolder extends BaseViewHolder {
        private ImageView mStepImg;
        private TextView mStepText;
        private View mTopView;

        public StepViewHolder(View v) {
            super(v);

            mStepImg = (ImageView) findView(R.id.id_step_img);
            mStepText = (TextView) findView(R.id.id_step_text);
            mTopView = findView(R.id.id_step_temp_top);
        }
    }
}
