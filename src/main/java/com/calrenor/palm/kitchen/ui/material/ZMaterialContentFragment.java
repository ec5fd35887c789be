/*
 * Shows one category's items in a four-column grid and keeps a separate list of up to three picked
 * items, matched by id, that outlives switches between categories. populate swaps in a new
 * category and re-marks the items already picked. onItemClick toggles a pick, enforces the limit
 * and then hands the whole picked list to the listener. removeSelectItem lets an outside caller
 * drop a pick and, if asked, clear its mark in the grid. The lists and adapter are made in
 * onViewCreated, so the other public methods rely on it having run.
 */
package com.calrenor.palm.kitchen.ui.material;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZMaterialContentAdapter;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 食材页面 内容区域
 */
public class ZMaterialContentFragment extends ZBaseFragment implements ZBaseRecyclerAdapter.OnItemClickListener {

    private WrapRecyclerView mRecyclerView;
    private List<ZSimpleText> mData;
    private ZMaterialContentAdapter mAdapter;
    /**
     * Picks survive populate calls and may come from earlier categories, so every lookup compares
     * ids rather than object references.
     */
    private List<ZSimpleText> mSelectMaterial;
    private OnContentClickListener mContentClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mData = new ArrayList<>();

        mRecyclerView = (WrapRecyclerView) findView(R.id.id_material_content_recycler);

        // Four items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ZMaterialContentAdapter(mData, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mSelectMaterial = new ArrayList<>();
    }

    public void populate(ZSimpleText itemData) {
        // Skipped before the view exists, because mData and mAdapter are only created in
        // onViewCreated.
        if (itemData == null || getView() == null) {
            return;
        }

        // 检查哪些已被选择
        for (int i = 0; i < itemData.getData().size(); i++) {
            // Each flag is reset and then set again only if its id is among the picks, so an item
            // unpicked while another category was shown comes back unmarked.
            itemData.getData().get(i).setSelect(false);
            if (containSelect(itemData.getData().get(i))) {
                itemData.getData().get(i).setSelect(true);
            }
        }

        mData.clear();
        mData.addAll(itemData.getData());
        mAdapter.notifyDataSetChanged();
    }
    public void setContentClickListener(OnContentClickListener mContentClickListener) {
        this.mContentClickListener = mContentClickListener;
    }


    @Override
    public void onItemClick(View view, int position, long id) {
        if (!mData.get(position).isSelect()) {
            // With three picks already held, a fourth tap only shows the toast: nothing is marked
            // and the listener is not told.
            if (mSelectMaterial.size() >= 3) {
                showToast("最多只能选择三种食材哦~");
                return;
            }
            mData.get(position).setSelect(true);
            mSelectMaterial.add(mData.get(position));

        } else {
            mData.get(position).setSelect(false);
            // Passes false because the whole grid is refreshed below anyway.
            removeSelectItem(mData.get(position), false);
        }


        if (mContentClickListener != null) {
            // The listener receives the live picked list, not a copy, so later changes show
            // through it.
            mContentClickListener.onContentItemClick(mSelectMaterial, position);
        }

        mAdapter.notifyDataSetChanged();

    }

    // 删除其中一项
    public void removeSelectItem(ZSimpleText item, boolean updateItem) {
        for (int i = 0; i < mSelectMaterial.size(); i++) {
            if (item.getId().equals(mSelectMaterial.get(i).getId())) {
                // Only the first entry with a matching id is removed.
                mSelectMaterial.remove(i);
                break;
            }
        }

        // 更新该有的Item
        if (updateItem) {
            // With updateItem true, clears the mark on the grid cell with the same id and redraws
            // just that cell; it does nothing if that item is not in the category now shown.
            for (int j = 0; j < mData.size(); j++) {
                if (item.getId().equals(mData.get(j).getId())) {
                    mData.get(j).setSelect(false);
                    mAdapter.notifyItemChanged(j);
                    break;
                }
            }
        }
    }

    // 判断是否已经选择
    public boolean containSelect(ZSimpleText item) {
        for (ZSimpleText material : mSelectMaterial) {
            if (item.getId().equals(material.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, which later picks and removals keep changing.
     */
    public List<ZSimpleText> getSelectMaterial() {
        return mSelectMaterial;
    }


    public interface OnContentClickListener {
        void onContentItemClick(List<ZSimpleText> data, int position);
    }
}
