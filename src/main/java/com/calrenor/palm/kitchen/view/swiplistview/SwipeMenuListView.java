/*
 * Wraps each row from the caller's adapter in a MenuRow, which lays a strip of buttons just past
 * the row's right edge and scrolls horizontally with the finger. A touch down records the start
 * point and the row hit, and snaps shut any other open row. Once a move passes the slop, and its
 * horizontal distance is larger than its vertical one, interception hands the gesture to
 * onTouchEvent. That method clamps the row's scroll between zero and the menu width, then snaps it
 * open or shut on release. mOpenRow remembers the single open row so a later touch elsewhere, or a
 * button click that is not consumed, can close it. With no creator set, rows pass through
 * unwrapped.
 */
package com.calrenor.palm.kitchen.view.swiplistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可侧滑出菜单的列表：设了 SwipeMenuCreator 后，每行右边藏着它建的菜单，向左滑过菜单宽度的一半就停在打开，
 * 否则收回；点菜单项交给 OnMenuItemClickListener，它返回 false 时菜单收回。没有 SwipeMenuCreator 时就是普通列表。
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Scroll offset of the touched row at touch down, so dragging a row that is already open
     * starts from the menu width rather than from zero.
     */
    private int mStartScroll;
    /**
     * Set by startsSwipe once a gesture qualifies, and cleared on every down and on release. While
     * it is set, every event drives the row instead of the list.
     */
    private boolean mSwiping;
    private MenuRow mTouchRow;
    /**
     * At most one row is kept open. It is null when all rows are closed.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping lets rows be replaced by MenuRow, while null stays null so clearing the adapter
        // still works.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into a child index. A touch that misses every row yields -1 minus
            // that, a negative index, and getChildAt then returns null. Header or footer views are
            // not MenuRow, so they also leave mTouchRow null.
            View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = row instanceof MenuRow ? (MenuRow) row : null;
            // Touching anywhere other than the open row snaps it shut at once, before the gesture
            // is even classified.
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                mOpenRow.scrollTo(0, 0);
                mOpenRow = null;
            }
            mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
        } else if (startsSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event that qualifies here is also sent to ListView as a cancel, so ListView
        // ends its own handling of the gesture before the row takes over.
        if (!mSwiping && startsSwipe(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        // Example: menu 200 px wide, row closed (start 0), finger moved from x 300 to 180. The
        // scroll is 0 + 120 = 120, inside 0..200, so the row shifts 120 px left. On release, 120 >
        // 100, so it snaps to 200 and becomes mOpenRow. Dragging right gives a negative value,
        // which is clamped to 0.
        int width = mTouchRow.getMenuWidth();
        int scroll = Math.max(0, Math.min(width, mStartScroll + (int) (mDownX - ev.getX())));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mTouchRow.scrollTo(scroll, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = scroll > width / 2;
                mTouchRow.scrollTo(open ? width : 0, 0);
                mOpenRow = open ? mTouchRow : null;
                mSwiping = false;
                break;
        }
        // Consumes every event of a swipe, so the list does not scroll while a row is being
        // dragged.
        return true;
    }

    /**
     * 手指在有菜单的行上横向移动超过触摸阈值，且横向多于纵向时开始侧滑
     */
    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTouchRow != null
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mSwiping = true;
        }
        // Sticky: once true, it stays true until release or the next down, so later moves need not
        // pass the thresholds again.
        return mSwiping;
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the row's adapter position and index is the button's place in the menu.
         * Returning true keeps the menu open; returning false, or having no listener, closes it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 一行：内容占满行宽，菜单排在它右边，横向滚动时露出来
     */
    private class MenuRow extends ViewGroup {
        /**
         * The caller's row view, kept so the adapter can pass it back as convertView for reuse.
         */
        private View mContent;
        private LinearLayout mMenuView;
        /**
         * Refreshed on every getView, so click callbacks report the item currently bound rather
         * than the one the row was built for.
         */
        private int mPosition;

        /**
         * Builds one centred TextView per item, in item order, each with the item's width and the
         * full row height. They go into a horizontal LinearLayout added after the content.
         */
        MenuRow(View content, final SwipeMenu menu) {
            super(content.getContext());
            mContent = content;
            addView(content);
            mMenuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView title = new TextView(getContext());
                title.setBackground(item.getBackground());
                title.setText(item.getTitle());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                title.setGravity(Gravity.CENTER);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scrolls this row shut and clears the open-row record unless the listener
                        // consumed the click.
                        if (mOnMenuItemClickListener == null || !mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index)) {
                            scrollTo(0, 0);
                            mOpenRow = null;
                        }
                    }
                });
                mMenuView.addView(title, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView);
        }

        /**
         * Sum of the button widths once measured, and zero before the first measure, in which case
         * a swipe clamps to zero and moves nothing.
         */
        int getMenuWidth() {
            return mMenuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content is forced to the list's width and follows its own height rule. The menu
            // may be as wide as its buttons but is forced to the content's height. The row reports
            // only the content's size, so the menu lies outside its bounds.
            mContent.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, mContent.getLayoutParams().height));
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(mContent.getMeasuredHeight(), MeasureSpec.EXACTLY));
            setMeasuredDimension(mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The menu starts at x = row width, so scrolling by the menu width brings it fully
            // into view. Example: a row 1080 wide with a 200-wide menu places the menu at
            // 1080..1280, and scrollX 200 shows it at 880..1080 on screen.
            mContent.layout(0, 0, r - l, b - t);
            mMenuView.layout(r - l, 0, r - l + mMenuView.getMeasuredWidth(), b - t);
        }
    }

    /**
     * 把原来的每行包进 MenuRow，其余都交给原来的 adapter
     */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no creator, the caller's view is handed back as is, but a MenuRow is never
            // passed to the caller as convertView, since the caller did not build it.
            if (mMenuCreator == null) {
                return mAdapter.getView(position, convertView instanceof MenuRow ? null : convertView, parent);
            }
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // Reuse works by passing back the wrapped content. If the caller returns that same
            // view, the row and its menu are kept; otherwise a new row is built with a fresh menu
            // from the creator.
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            if (row == null || row.mContent != content) {
                SwipeMenu menu = new SwipeMenu();
                mMenuCreator.create(menu);
                row = new MenuRow(content, menu);
            }
            row.mPosition = position;
            // A recycled row may have been left scrolled open, so it is shown closed again.
            row.scrollTo(0, 0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        /**
         * The rest pass straight through, so counts, ids, enabled states and view types match the
         * caller's adapter.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
