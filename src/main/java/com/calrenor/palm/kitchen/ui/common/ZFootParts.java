/*
 * Part that ZComAdapter maps to ZPartsType.PartsFootView: it inflates R.layout.layout_foot into a
 * private holder and binds nothing, leaving the layout as inflated.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;

public class ZFootParts implements ZBaseParts{

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MyViewHolder(inflater.inflate(R.layout.layout_foot, parent, false));
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean bean) {}

    private class MyViewHolder extends ZComAdapter.ZPartsHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
