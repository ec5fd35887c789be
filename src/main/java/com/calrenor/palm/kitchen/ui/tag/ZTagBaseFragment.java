/*
 * Shows a grid of tags supplied by a subclass and reports clicks and the current selection to its
 * host. onViewCreated fetches the list through the abstract getTags, hands it to the ZTagGroup and
 * registers this fragment as the group's click listener. getSelectTags later filters that same
 * list by each tag's select flag. A click on any tag, whatever its position, is passed on as a
 * single onNextClick to the listener set through setItemClickListener.
 */
package com.calrenor.palm.kitchen.ui.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.entity.config.ZTag;
import com.calrenor.palm.kitchen.view.ZTagGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ZTagBaseFragment extends ZBaseFragment implements ZTagGroup.OnItemClickListener {

    private ZTagGroup mTagGroup;

    private List<ZTag> mTags;

    private OnNextItemClick mItemClickListener;

    /**
     * Reused by every getSelectTags call, so a list returned earlier changes when the method is
     * called again.
     */
    private List<ZTag> mSelectList;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tag_item, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getTags() runs here, so getSelectTags() works only after the view has been created.
        // Before that, mTags is null.
        mTags = getTags();
        mSelectList = new ArrayList<>();
        mTagGroup = (ZTagGroup) view.findViewById(R.id.id_tag_item);
        mTagGroup.setTagList(mTags);
        mTagGroup.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int item_position) {
        if (mItemClickListener != null) {
            mItemClickListener.onNextClick();
        }
    }

    public List<ZTag> getSelectTags() {
        mSelectList.clear();

        for (ZTag t : mTags) {
            if (t.isSelect()) {
                mSelectList.add(t);
            }
        }
        return mSelectList;
    }

    public void setItemClickListener(OnNextItemClick mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Called on each view creation. The returned list is kept in mTags, and getSelectTags reads
     * its tags' select flags.
     */
    public abstract List<ZTag> getTags();

    public interface OnNextItemClick {
        void onNextClick();
    }
}
