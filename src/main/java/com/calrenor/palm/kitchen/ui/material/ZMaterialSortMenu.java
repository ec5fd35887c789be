/*
 * Fragment that shows a vertical list of ZSimpleText entries through ZMaterialMenuAdapter and
 * moves a single selection flag to whichever entry is tapped. onViewCreated builds mData and hands
 * that same list to the adapter, so populate only refills it in place and notifies the adapter. A
 * tap comes back from the adapter to onItemClick, which updates the flags and then forwards the
 * tapped entry to the listener set with setSimpleItemClickListener.
 */
package com.calrenor.palm.kitchen.ui.material;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZMaterialMenuAdapter;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ZMaterialSortMenu extends ZBaseFragment implements ZBaseRecyclerAdapter.OnItemClickListener {

    private WrapRecyclerView mRecyclerView;
    private ZMaterialMenuAdapter mAdapter;
    private List<ZSimpleText> mData;
    private OnSimpleItemClickListener mSimpleItemClickListener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same list object is passed to the adapter below, and populate only clears and
        // refills it, so this fragment and the adapter work on one list.
        mData = new ArrayList<>();
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_material_menu_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ZMaterialMenuAdapter(mData, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material_menu, container, false);
    }

    public void populate(List<ZSimpleText> array) {
        // Returns with no change on a null list or before the view exists, since mData and
        // mAdapter are set only in onViewCreated; an empty list simply clears the menu.
        if (array == null || getView() == null) {
            return;
        }
        mData.clear();
        mData.addAll(array);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Flags are cleared on every entry and set on the tapped one only when it was not already
        // selected, so a repeat tap skips the redraw; the listener below is called in both cases.
        if (!mData.get(position).isSelect()) {
            for (ZSimpleText text : mData) {
                text.setSelect(false);
            }
            mData.get(position).setSelect(true);
            mAdapter.notifyDataSetChanged();
        }
        if (mSimpleItemClickListener != null) {
            mSimpleItemClickListener.onItemClick(mData.get(position), position);
        }
    }

    public void setSimpleItemClickListener(OnSimpleItemClickListener listener) {
        mSimpleItemClickListener = listener;
    }

    public interface OnSimpleItemClickListener {
        void onItemClick(ZSimpleText text, int position);
    }
}
