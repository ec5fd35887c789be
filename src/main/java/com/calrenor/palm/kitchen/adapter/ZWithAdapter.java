/*
 * Fills a list adapter with two kinds of rows: header rows for items whose type is "-1" and
 * content rows for all other items. A header shows a sentence built around the material name, with
 * one coloured word chosen by material_id. A content row shows the material name, its suitable
 * description and an image whose URL gets a crop suffix after the view is laid out.
 * getItemViewType and getViewTypeCount together tell the list which layout each position reuses.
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
import com.calrenor.palm.kitchen.entity.dishes.ZWithBean;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

import java.util.List;

public class ZWithAdapter extends ZBaseAdapter<ZWithBean,ZBaseAdapter.BaseViewHolder> {

    public ZWithAdapter(List<ZWithBean> data,Context context) {
        super(data,context);
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, int type) {
        // Uses the header layout when getItemViewType returns 0 for the given value; otherwise it
        // uses the content layout.
        if(getItemViewType(type) == 0){
            return new WithTitleViewHolder(inflater.inflate(R.layout.item_with_title,null));
        }
        return new WithViewHolder(inflater.inflate(R.layout.item_with_content,null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, ZWithBean data, int position) {
        if(getItemViewType(position) == 0){
            WithTitleViewHolder titleHolder = (WithTitleViewHolder) holder;
            // A material_id of "0" selects the green word "相宜", and any other value, including
            // null, selects "相克" in main_color.
            if("0".equals(data.getMaterial_id())){
                // For a material named X the header reads "与X搭配", then the coloured word, then
                // "的食材".
                SpannableStringBuilder builder = new SpannableStringBuilder("与" + data.getMaterial_name() + "搭配");
                SpannableString spanStr = new SpannableString("相宜");
                // The span covers the whole two-character word, and the exclusive flags keep
                // "的食材", appended next, from taking its colour.
                spanStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_green)), 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spanStr).append("的食材");
                titleHolder.mTitle.setText(builder);
            }else {
                SpannableStringBuilder builder = new SpannableStringBuilder("与" + data.getMaterial_name() + "搭配");
                SpannableString spanStr = new SpannableString("相克");
                spanStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color)), 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spanStr).append("的食材");
                titleHolder.mTitle.setText(builder);
            }

        }else{
            final WithViewHolder viewHolder = (WithViewHolder) holder;
            // Clears the image left over from a recycled row before the new one loads.
            viewHolder.mImg.setImageBitmap(null);
            viewHolder.mTitle.setText(data.getMaterial_name());
            viewHolder.mDesc.setText(data.getSuitable_desc());
            // The width and height are read in the first pre-draw, after layout, so the crop
            // suffix matches the view; the listener then removes itself and cancels that draw
            // pass.
            viewHolder.mImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.mImg.getViewTreeObserver().removeOnPreDrawListener(this);
                    imageLoader.loadNormalImage(data.getImage() + ZBitmapUtil.cropImg(viewHolder.mImg.getWidth(), viewHolder.mImg.getHeight()),viewHolder.mImg);
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "-1" marks a header; any other value, including null, gives a
        // content row.
        String type = getItem(position).getType();
        if("-1".equals(type)){
            return 0;
        }

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 and 1), since list views expect view
        // types in the range from 0 to this count minus 1.
        return 2;
    }

    public class WithViewHolder extends BaseViewHolder{

        private ImageView mImg;

        private TextView mTitle;

        private TextView mDesc;

        public WithViewHolder(View view){
            super(view);
            mImg = (ImageView) findView(R.id.id_with_item_img);
            mTitle = (TextView) findView(R.id.id_with_title);
            mDesc = (TextView) findView(R.id.id_with_des);
        }
    }

    public class WithTitleViewHolder extends BaseViewHolder{

        private TextView mTitle;

        public WithTitleViewHolder(View view){
            super(view);
            mTitle = (TextView) findView(R.id.id_with_title);
        }
    }
}
