/*
 * Drives an autocomplete suggestion list and tints the first match of the typed word in each
 * suggestion. setInputWord stores the query used by later binds.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;

import java.util.List;

public class ZAutoSearchAdapter extends ZBaseAdapter<ZSimpleText, ZAutoSearchAdapter
        .AutoViewHolder> {
    /**
     * The current query. Null or empty turns highlighting off.
     */
    private String mInputWord;
    public ZAutoSearchAdapter(List<ZSimpleText> dataList, Context context) {
        super(dataList, context);
    }

    /**
     * Does not refresh any rows. The new word applies from the next bind.
     */
    public void setInputWord(String inputWord) {
        mInputWord = inputWord;
    }

    @Override
    public AutoViewHolder createViewHolder(LayoutInflater inflater, int position) {
        return new AutoViewHolder(inflater.inflate(R.layout.item_search_auto,null));
    }

    @Override
    public void onBindViewHolder(AutoViewHolder autoViewHolder, ZSimpleText zSimpleText, int
            position) {
        SpannableString spannableString=new SpannableString(zSimpleText.getText());
        // The contains check makes sure indexOf finds a match. For example, "tomato egg" with
        // "egg" gives start 7 and colours characters 7 to 10. Only the first occurrence is tinted.
        if (!TextUtils.isEmpty(mInputWord)&&zSimpleText.getText().contains(mInputWord)){
            int start=zSimpleText.getText().indexOf(mInputWord);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources()
                    .getColor(R.color.main_color)),start,start+mInputWord.length(),Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        autoViewHolder.mName.setText(spannableString);
    }

    public class AutoViewHolder extends BaseViewHolder {
        private TextView mName;

        public AutoViewHolder(View view) {
            super(view);
            mName=(TextView) findView(R.id.id_auto_word);
        }
    }

}
