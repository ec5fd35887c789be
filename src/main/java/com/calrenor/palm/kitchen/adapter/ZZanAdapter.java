/*
 * Binds like records into recycler rows, each showing the liker's avatar with a talent marker, a
 * styled sentence and the creation time. The avatar is drawn as a circle after the view is
 * measured, and a crop suffix is added only for URLs on one image host. The sentence is the nick
 * in main_color followed by a fixed phrase in a second colour. Tapping the avatar opens that
 * user's visitor page.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.ZTalentImageView;

import java.util.List;

public class ZZanAdapter extends ZBaseRecyclerAdapter<ZCardLike,ZZanAdapter.ViewHolder> {

    public ZZanAdapter(List<ZCardLike> zCardLikeList,Context context) {
        super(zCardLikeList,context);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_zan_list,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, final ZCardLike data) {
        // Resets the avatar first so a recycled row does not show the previous liker.
        holder.mHeaderIcon.setImageResource(R.drawable.default_head_icon);

        holder.mHeaderIcon.setTalent(data.getIs_talent());
        // The avatar loads in the first pre-draw so its measured size is available for the crop
        // suffix; the listener then removes itself and returns true, so the draw pass goes ahead.
        holder.mHeaderIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                holder.mHeaderIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                // Only images from the own image host support the crop suffix
                 String headUrl = data.getHead_img().contains("http://img.kitchen.example/")? data.getHead_img() + ZBitmapUtil.cropImg(holder.mHeaderIcon.getMeasuredWidth(), holder.mHeaderIcon.getMeasuredHeight()) : data.getHead_img();
                imageLoader.loadCircleImage(headUrl, holder.mHeaderIcon);
                return true;
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String nick = data.getNick();
        // The nick must not be null, since its length sets the span end; an empty nick gives a
        // zero-length span.
        SpannableString spannableString = new SpannableString(nick);
        SpannableString spannableString1 = new SpannableString(", 觉得该作品很赞");
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color)), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span end of 9 is the full length of the phrase: a comma, a space and seven
        // characters. Changing the phrase means changing this number too, or setSpan throws when
        // the end passes the text length.
        spannableString1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_she_qu_color_1)),0,9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString).append(spannableString1);
        holder.mText.setText(builder);
        holder.mTime.setText(data.getCreate_time_cn());

        holder.mHeaderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the visitor page of the user who left the like, taken from user_id.
                ZJumpUtil.jumpVisitorActivity(getContext(), data.getUser_id());
            }
        });

    }

    public class ViewHolder extends BaseRecyclerViewHolder{

        private ZTalentImageView mHeaderIcon;

        private TextView mText;

        private TextView mTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mHeaderIcon = (ZTalentImageView) findView(R.id.id_zan_header_icon);
            mText = (TextView) findView(R.id.id_zan_text);
            mTime = (TextView) findView(R.id.id_zan_time);
        }
    }
}
