/*
 * Wraps a content view in one frame that stacks, bottom to top, the content, a loading layout, an
 * empty page, an error page and an optional toolbar. The private show method makes one of the four
 * pages visible at a time. Callers put getRootView into their screen and call the show methods as
 * loading proceeds. The empty and error texts can be changed at any time and affect only those
 * pages.
 */
package com.calrenor.palm.kitchen.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.ZLoadingLayout;
import com.calrenor.palm.kitchen.view.ZScrimInsetsFrameLayout;

/**
 * 网络页面状态切换：内容、加载中、空数据、网络错误，四者同时只显示一个
 * <p>
 * The content starts shown. Empty and error pages are built here; a tap on the error page asks
 * the OnReLoadListener to load again.
 */
public class ZNetHelper {
    /**
     * Shown on the empty page until setEmptyError replaces it.
     */
    private static final String DEFAULT_EMPTY = "暂无内容";
    /**
     * Also restored by setNetError when it is given null or empty text.
     */
    private static final String DEFAULT_ERROR = "网络不给力，点击屏幕重新加载";

    private Context mContext;
    private ZScrimInsetsFrameLayout mRootView;
    private View mContentView;
    private ZLoadingLayout mLoadingView;
    private LinearLayout mEmptyView;
    private ImageView mTipsIcon;
    private TextView mEmptyText;
    private LinearLayout mErrorView;
    private TextView mErrorText;
    /**
     * Null until setOnReloadListener is called; taps on the error page do nothing until then.
     */
    private OnReLoadListener mOnReLoadListener;

    public ZNetHelper(Context context, View contentView) {
        this(context, null, contentView);
    }

    /**
     * @param toolBar     页面顶部的ToolBar，可为null，放在最上层
     * @param contentView 内容视图
     */
    public ZNetHelper(Context context, View toolBar, View contentView) {
        mContext = context;
        mContentView = contentView;
        mRootView = new ZScrimInsetsFrameLayout(context);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // contentView must not already have a parent, since addView throws IllegalStateException
        // for a view that has one.
        mRootView.addView(contentView, matchParent());

        // The order of addView sets the stacking in this FrameLayout, so each later page draws
        // above the content.
        mLoadingView = new ZLoadingLayout(context);
        mRootView.addView(mLoadingView, matchParent());

        mEmptyView = createTipsLayout();
        // The icon starts GONE; only the two-argument setEmptyError shows it, so the empty page is
        // text only by default.
        mTipsIcon = new ImageView(context);
        mTipsIcon.setVisibility(View.GONE);
        mEmptyView.addView(mTipsIcon);
        mEmptyText = createTipsText(DEFAULT_EMPTY);
        mEmptyView.addView(mEmptyText);
        mRootView.addView(mEmptyView, matchParent());

        mErrorView = createTipsLayout();
        mErrorText = createTipsText(DEFAULT_ERROR);
        mErrorView.addView(mErrorText);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReLoadListener != null) {
                    mOnReLoadListener.onReLoad();
                }
            }
        });
        mRootView.addView(mErrorView, matchParent());

        // A toolbar that already has a parent is left where it is. Otherwise it is added last, so
        // it draws above every page, pinned to the top at its own height.
        if (toolBar != null && toolBar.getParent() == null) {
            mRootView.addView(toolBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        // All pages but the content start hidden.
        showContentView();
    }

    private FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Tip pages are opaque and clickable, so the content below neither shows nor takes touches.
     */
    private LinearLayout createTipsLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        return layout;
    }

    private TextView createTipsText(String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        // The 12 dp top padding separates the text from the icon above it on the empty page.
        textView.setPadding(0, ZScreenUtil.dp2px(12), 0, 0);
        return textView;
    }

    /**
     * Only the given view is visible; the content stays laid out so it keeps its size.
     */
    private void show(View view) {
        mContentView.setVisibility(view == mContentView ? View.VISIBLE : View.INVISIBLE);
        mLoadingView.setVisibility(view == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(view == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(view == mErrorView ? View.VISIBLE : View.GONE);
        // The animation is started each time the loading page is shown, even when it was already
        // showing.
        if (view == mLoadingView) {
            mLoadingView.startAnimator();
        }
    }

    public void showContentView() {
        show(mContentView);
    }

    public void showLoadingView() {
        show(mLoadingView);
    }

    public void showEmptyView() {
        show(mEmptyView);
    }

    public void showErrorView() {
        show(mErrorView);
    }

    /**
     * 设置空数据提示语
     */
    public void setEmptyError(String emptyTips) {
        mEmptyText.setText(emptyTips);
    }

    /**
     * 设置空数据提示语和图标
     */
    public void setEmptyError(String emptyTips, int iconRes) {
        setEmptyError(emptyTips);
        // Once shown, the icon stays visible through later one-argument calls, which change only
        // the text.
        mTipsIcon.setImageResource(iconRes);
        mTipsIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 设置网络错误提示语，空内容时用默认提示
     */
    public void setNetError(String errorTips) {
        // For example, setNetError("") shows DEFAULT_ERROR, whereas setEmptyError sets whatever
        // text it is given.
        mErrorText.setText(errorTips == null || errorTips.length() == 0 ? DEFAULT_ERROR : errorTips);
    }

    /**
     * 空数据页的图标
     */
    public ImageView getTipsIcon() {
        return mTipsIcon;
    }

    /**
     * 空数据页
     */
    public View getEmptyErrorView() {
        return mEmptyView;
    }

    public ZScrimInsetsFrameLayout getRootView() {
        // Callers must place this frame in their layout; the content view lives inside it.
        return mRootView;
    }

    public void setOnReloadListener(OnReLoadListener listener) {
        mOnReLoadListener = listener;
    }

    /**
     * 错误页点击重新加载
     */
    public interface OnReLoadListener {
        void onReLoad();
    }
}
