/*
 * RecyclerView that places header views before, and footer views after, another adapter's items by
 * wrapping that adapter in WrapAdapter. A wrapper position equals the header count plus the inner
 * position. The wrapper forwards data-change events shifted by that count and gives each header
 * and footer its own view type from reserved ranges near Integer.MIN_VALUE. It wraps each header
 * and footer in a FixedHolder so the inner adapter never binds it. setLayoutManager adjusts grid
 * span sizes so headers and footers fill whole rows. The header and footer lists are shared by the
 * view and the wrapper.
 */
package com.calrenor.palm.kitchen.view.headrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部、尾部的 RecyclerView。
 * setAdapter 传入的适配器被包装起来，getAdapter 返回包装后的适配器，
 * 其位置包含头部（第一个数据项的位置 = 头部个数）。
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * List order is display order, and each view's index also forms its view type in WrapAdapter.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    private WrapAdapter mWrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        // Null and already-added views are ignored.
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            // The new header sits last among the headers, at position size - 1, and pushes every
            // data item down by one.
            mWrapAdapter.notifyItemInserted(mHeaderViews.size() - 1);
        }
    }

    public void addFootView(View view) {
        if (view == null || mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        if (mWrapAdapter != null) {
            // getItemCount already includes the new footer, so the last position is the one
            // inserted.
            mWrapAdapter.notifyItemInserted(mWrapAdapter.getItemCount() - 1);
        }
    }

    public void addFooterView(View view) {
        addFootView(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // Unregistering the old observer stops the previous inner adapter's changes from
            // reaching this view.
            mWrapAdapter.release();
        }
        // A null adapter clears the view. Otherwise getAdapter returns the wrapper, not the
        // adapter passed in.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // The original lookup is kept and called with inner positions. For example, with 2
            // headers, position 5 is asked as inner 3.
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mWrapAdapter == null) {
                        return lookup.getSpanSize(position);
                    }
                    int inner = position - mHeaderViews.size();
                    // Headers and footers take the whole row.
                    if (inner < 0 || inner >= mWrapAdapter.mInner.getItemCount()) {
                        return grid.getSpanCount();
                    }
                    return lookup.getSpanSize(inner);
                }
            });
        }
    }

    /**
     * 包装适配器：头部、原数据项、尾部依次排列
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * Header types run from MIN_VALUE to MIN_VALUE + count - 1, and footer types start at
         * MIN_VALUE / 2. For example, the second header gets MIN_VALUE + 1. Inner view types must
         * avoid these ranges or onCreateViewHolder would take them for headers or footers.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

        private final Adapter mInner;

        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Positions are shifted by the header count. For example, with 3 headers, inner
                // position 0 becomes wrapper position 3.
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is reported as a full data change.
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                return TYPE_HEADER + position;
            }
            int inner = position - headers;
            if (inner < mInner.getItemCount()) {
                return mInner.getItemViewType(inner);
            }
            // For example, with 2 headers and 5 items, position 8 gives inner 6, which is footer
            // index 1, so the type is TYPE_FOOTER + 1.
            return TYPE_FOOTER + inner - mInner.getItemCount();
        }

        @Override
        public long getItemId(int position) {
            int inner = position - mHeaderViews.size();
            if (inner >= 0 && inner < mInner.getItemCount()) {
                return mInner.getItemId(inner);
            }
            // Headers and footers have no stable id.
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type is decoded back to an index into the header or footer list.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                return new FixedHolder(mHeaderViews.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
                return new FixedHolder(mFooterViews.get(viewType - TYPE_FOOTER));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed holders are never bound: their view is shown as it was added.
            if (!(holder instanceof FixedHolder)) {
                mInner.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof FixedHolder)) {
                mInner.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder instanceof FixedHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // In a staggered grid, headers and footers span all columns.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mInner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Forwarded so the inner adapter sees the RecyclerView it is attached to.
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            // A view can have only one parent, so it is removed from any previous parent before
            // the holder uses it.
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
        }
    }
}
