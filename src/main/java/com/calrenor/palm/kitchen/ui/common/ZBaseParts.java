/*
 * Contract for list parts: bandHolder inflates a new holder, and populate fills that holder for
 * one bound position.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface ZBaseParts {
    ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent);
    void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean bean);
}
