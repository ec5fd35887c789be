/*
 * Binds album entries into grid cells that each show a logo image and an album name, using the
 * ZBaseAdapter holder pattern. Tapping the image opens ZIPDetailActivity with the album's series
 * id, its title and a type string taken from mIPType.getTypeValue(). The two branches, picked by
 * whether the logo is empty, differ only in what they display, and their click intents carry the
 * same extras. Click handlers read the album from materialList, the same list given to the base
 * class, using the position captured at bind time.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseLogo;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;

import java.util.List;

public class ZIPLogoGridAdapter extends ZBaseAdapter<ZCourseLogo.Albums, ZIPLogoGridAdapter.FoodClassGridHolder> {
    private List<ZCourseLogo.Albums> materialList;
    private ZConstant.IPType mIPType;

    public ZIPLogoGridAdapter(ZConstant.IPType mIPType, List<ZCourseLogo.Albums> data, Context context) {
        super(data, context);
        // The same list reference is handed to super and kept here, so click handlers see the data
        // the adapter binds.
        this.materialList = data;
        this.mIPType = mIPType;
    }

    @Override
    public FoodClassGridHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return new FoodClassGridHolder(inflater.inflate(R.layout.item_food_calss, null));
    }

    @Override
    public void onBindViewHolder(FoodClassGridHolder holder, final ZCourseLogo.Albums material, final int position) {
        // Without a logo the image is cleared and the name text is set from the album title.
        if (TextUtils.isEmpty(material.getAlbum_logo())) {
            // Clearing the bitmap stops a reused cell from still showing a logo loaded for an
            // earlier album.
            holder.mHeaderView.setImageBitmap(null);
            holder.mName.setText(material.getAlbum());
            // Only the image is clickable, not the name text.
            holder.mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ZIPDetailActivity.class);
                    intent.putExtra("param_ip_serials_id", "" + materialList.get(position).getSeries_id());
                    intent.putExtra("param_ip_serials_title", materialList.get(position).getAlbum());
                    // The numeric type value is turned into a string extra, so a type value of 3
                    // is sent as "3".
                    intent.putExtra("param_ip_serials_type", String.valueOf(mIPType.getTypeValue()));
                    getContext().startActivity(intent);
                }
            });
        } else {
            // An empty album title clears the name text.
            if (!TextUtils.isEmpty(material.getAlbum())) {
                holder.mName.setText(material.getAlbum());
            } else {
                holder.mName.setText(null);
            }

            // This loadImage call passes no placeholder, unlike the logo list adapter that uses
            // the app icon.
            ZReq.loadImage(getContext(), material.getAlbum_logo(), holder.mHeaderView);
            holder.mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ZIPDetailActivity.class);
                    intent.putExtra("param_ip_serials_id", "" + materialList.get(position).getSeries_id());
                    intent.putExtra("param_ip_serials_title", materialList.get(position).getAlbum());
                    intent.putExtra("param_ip_serials_type", String.valueOf(mIPType.getTypeValue()));
                    getContext().startActivity(intent);
                }
            });
        }

    }


    class FoodClassGridHolder extends BaseViewHolder {

        /**
         * These field initialisers run after super(view) returns, so findView is called once the
         * holder has its view.
         */
        public TextView mName = findView(R.id.id_food_class_name);

        public ImageView mHeaderView = findView(R.id.iv_food_class);


        public FoodClassGridHolder(View view) {
            super(view);
        }


    }


}
