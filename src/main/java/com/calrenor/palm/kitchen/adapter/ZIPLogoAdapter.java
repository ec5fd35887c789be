/*
 * RecyclerView adapter that shows one album logo card for each entry in malbumsEntityList2 and
 * opens ZIPDetailActivity for an album when its card is tapped. Each intent carries the album's
 * series id and title. Albums with a logo send a type string chosen from mIPType and get a click
 * handler only when both series id and album are non-empty. Albums without a logo show the app
 * icon, are always clickable and always send type "3". The item count comes from the album list
 * alone and is zero when that list is null.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassCourse;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseLogo;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;

import java.util.List;

public class ZIPLogoAdapter extends RecyclerView.Adapter<ZIPLogoAdapter.NormalViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    List<ZCourseLogo.Albums> malbumsEntityList2;
    List<ZClassCourse> mmDataList;
    private ZConstant.IPType mIPType;

    public ZIPLogoAdapter(Context mContext, List<ZCourseLogo.Albums> malbumsEntityList2, List<ZClassCourse> mmDataList, ZConstant.IPType mIPType) {
        super();
        this.mContext = mContext;
        this.malbumsEntityList2 = malbumsEntityList2;
        // The inflater is created once from the given context and reused for every row.
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mmDataList = mmDataList;
        this.mIPType = mIPType;
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NormalViewHolder viewHolder = new NormalViewHolder(mLayoutInflater.inflate(R.layout.item_view, parent, false));
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(NormalViewHolder holder, final int position) {
        if (!malbumsEntityList2.get(position).getAlbum_logo().toString().equals("")) {
            // The app icon doubles as the placeholder while the logo loads.
            ZReq.loadImage(mContext, malbumsEntityList2.get(position).getAlbum_logo(), holder.mImageView, R.drawable.app_icon);
            // Clearing the listener first stops a reused holder from keeping a handler from an
            // earlier album when this album lacks a series id or title.
            holder.mCardView.setOnClickListener(null);
            if (!TextUtils.isEmpty(malbumsEntityList2.get(position).getSeries_id()) && !TextUtils.isEmpty(malbumsEntityList2.get(position).getAlbum())) {
                holder.mCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ZIPDetailActivity.class);
                        // The click looks up the album by the position captured at bind time.
                        // Concatenating with "" makes the id extra a String.
                        intent.putExtra("param_ip_serials_id", "" + malbumsEntityList2.get(position).getSeries_id());
                        intent.putExtra("param_ip_serials_title", malbumsEntityList2.get(position).getAlbum());
                        // TaiWanIP sends "7", HealthyIP "6", FoodIP "3" and ParentChildIP "9".
                        // With no default case, any other IPType value starts the activity without
                        // a type extra.
                        switch (mIPType) {
                            case TaiWanIP:
                                intent.putExtra("param_ip_serials_type", "7");
                                break;

                            case HealthyIP:
                                intent.putExtra("param_ip_serials_type", "6");
                                break;

                            case FoodIP:
                                intent.putExtra("param_ip_serials_type", "3");
                                break;

                            case ParentChildIP:
                                intent.putExtra("param_ip_serials_type", "9");
                                break;

                        }
                        mContext.startActivity(intent);
                    }
                });
            }
        } else {
            // Without a logo there is no id or title check, and the type extra is fixed at "3"
            // whatever mIPType is.
            holder.mImageView.setImageResource(R.drawable.app_icon);
            holder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ZIPDetailActivity.class);
                    intent.putExtra("param_ip_serials_id", "" + malbumsEntityList2.get(position).getSeries_id());
                    intent.putExtra("param_ip_serials_title", malbumsEntityList2.get(position).getAlbum());
                    intent.putExtra("param_ip_serials_type", "3");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null == malbumsEntityList2 ? 0 : malbumsEntityList2.size();
    }

    //正常item
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mCardView;
        ImageView mImageView;

        public NormalViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder, and the card is cast to LinearLayout, so
            // cv_item must be that type in item_view.
            mCardView = (LinearLayout) view.findViewById(R.id.cv_item);
            mImageView = (ImageView) view.findViewById(R.id.iv_pic);
        }

    }


}
