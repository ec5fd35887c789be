/*
 * Fallback part for types that buildParts does not otherwise map: it inflates
 * R.layout.parts_default into a private holder and binds nothing, so such rows still get a view.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;

public class ZDefaultParts implements ZBaseParts {
    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MyViewHolder(inflater.inflate(R.layout.parts_default, parent, false));
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean bean) {}

    private class MyViewHolder extends ZComAdapter.ZPartsHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
