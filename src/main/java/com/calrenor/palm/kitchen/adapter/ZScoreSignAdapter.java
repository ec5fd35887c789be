/*
 * Binds sign-in reward days to grid cells. Each cell shows its day number and score. Milestone
 * days 7, 14, 21 and 28 switch to a streak label with a milestone icon and an empty score text.
 * The cell at position 14 becomes a placeholder whatever its data. Signed days (sign "1") are
 * marked with a yellow bonus score on milestone cells, or with the checked icon and white score
 * text on ordinary ones.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.entity.user.ZScoreView;

import java.util.List;

public class ZScoreSignAdapter extends ZBaseAdapter<ZScoreView.SignViewBean, ZScoreSignAdapter.ScoreSignHolder> {

    private ZScoreView mScoreView = new ZScoreView();
    private String mInputWord;

    public ZScoreSignAdapter(List<ZScoreView.SignViewBean> list, Context context) {
        super(list, context);
    }

    public void setInputWord(String word){
        mInputWord = word;
    }

    @Override
    public ScoreSignHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return new ScoreSignHolder(inflater.inflate(R.layout.item_score_sign, null));
    }

    @Override
    public void onBindViewHolder(ScoreSignHolder holder, ZScoreView.SignViewBean data, int position) {
        // Default texts are written first so that the checks below only override them.
        holder.mTvDays.setText("第" + data.getDays() + "天");
        holder.mTvScoreNo.setText("+" + data.getScore());
        // days is compared as text, so only the exact string "7" matches; a milestone cell hides
        // the plain score, which returns in mTvScoreSpecial only if that day is signed.
        if (data.getDays().equals("7")){
            holder.mTvDays.setText("连续7天");
            holder.mIvScore.setImageResource(R.drawable.icon_score_7);
            holder.mTvScoreNo.setText("");
        }
        if (data.getDays().equals("14")){
            holder.mTvDays.setText("连续14天");
            holder.mIvScore.setImageResource(R.drawable.icon_score_14);
            holder.mTvScoreNo.setText("");
        }
        if (data.getDays().equals("21")){
            holder.mTvDays.setText("连续21天");
            holder.mIvScore.setImageResource(R.drawable.icon_score_7);
            holder.mTvScoreNo.setText("");
        }
        if (data.getDays().equals("28")){
            holder.mTvDays.setText("连续28天");
            holder.mIvScore.setImageResource(R.drawable.icon_score_14);
            holder.mTvScoreNo.setText("");
        }
        // Position 14 is overwritten whatever its data, replacing the day text with dots and the
        // score with a two-line message.
        if (position == 14){
            holder.mTvDays.setText("......");
            holder.mTvScoreNo.setText("继续\n努力");
        }
        // Example: days "14" with sign "1" shows the special score in yellow, while days "3" with
        // sign "1" gets the checked icon and white score text; unsigned cells skip this whole
        // block.
        if (data.getSign().equals("1")) {
            if (data.getDays().equals("7")){
                holder.mTvScoreSpecial.setVisibility(View.VISIBLE);
                holder.mTvScoreSpecial.setText("+" + data.getScore());
                holder.mTvScoreSpecial.setTextColor(Color.YELLOW);
            }else if (data.getDays().equals("14")){
                holder.mTvScoreSpecial.setVisibility(View.VISIBLE);
                holder.mTvScoreSpecial.setText("+" + data.getScore());
                holder.mTvScoreSpecial.setTextColor(Color.YELLOW);
            }else if (data.getDays().equals("21")){
                holder.mTvScoreSpecial.setVisibility(View.VISIBLE);
                holder.mTvScoreSpecial.setText("+" + data.getScore());
                holder.mTvScoreSpecial.setTextColor(Color.YELLOW);
            }else if (data.getDays().equals("28")){
                holder.mTvScoreSpecial.setVisibility(View.VISIBLE);
                holder.mTvScoreSpecial.setText("+" + data.getScore());
                holder.mTvScoreSpecial.setTextColor(Color.YELLOW);
            }else{
                holder.mIvScore.setImageResource(R.drawable.icon_score_yes);
                holder.mTvScoreNo.setTextColor(Color.WHITE);
            }

        }
    }

    public class ScoreSignHolder extends BaseViewHolder {

        private TextView mTvScoreNo;
        private TextView mTvDays;
        private ImageView mIvScore;
        private TextView mTvScoreSpecial;

        public ScoreSignHolder(View view) {
            super(view);
            mTvScoreNo = (TextView) findView(R.id.tv_score_no);
            mTvDays = (TextView) findView(R.id.tv_days);
            mIvScore = (ImageView) findView(R.id.iv_score);
            mTvScoreSpecial = (TextView) findView(R.id.tv_score_special);
        }
    }
}
