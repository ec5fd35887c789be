/*
 * Builds a recycler-view footer from an inflated layout and hands out its parts: the root to add
 * as a footer, plus the dish-tips and more-scenes texts for callers to wire up. setFootList fills
 * the post list with ZRelates entries. setShow and hideFoot switch the dish-tips text on and off.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.entity.scene.ZRelates;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.util.List;

public class ZFooterTips {

    private View mLoadMore;

    private Context mContext;

    private TextView mMoreTips;

    private View mLoadView;

    private ZSceneListPostLayout mZSceneListPostLayout;

    private TextView mMoreSceneTips;

    private List<ZRelates> mFootList;

    private WrapRecyclerView recyclerView;

    /**
     * Set true in the constructor and not changed here, so every call to hideFoot hides the tips.
     */
    private boolean mShouldHide;

    public ZFooterTips(Context context, WrapRecyclerView recyclerView) {
        mContext = context;
        mShouldHide = true;
        this.recyclerView = recyclerView;
        createLoadingView();
    }

    private void createLoadingView() {
        // Inflated against the recycler view without attaching it, so the layout params suit that
        // parent while the caller decides where the root goes.
        mLoadView = LayoutInflater.from(mContext).inflate(R.layout.details_scene_footer, recyclerView, false);
        mMoreTips = (TextView) mLoadView.findViewById(R.id.id_more_dishs);
        mLoadMore = mLoadView.findViewById(R.id.id_load_more_view);
        mMoreSceneTips = (TextView) mLoadView.findViewById(R.id.id_more_scene_tv);
        mZSceneListPostLayout = (ZSceneListPostLayout) mLoadView.findViewById(R.id.id_scene_list_post);
    }

    /**
     * An empty list is stored but skips addPostList, and a null list throws at isEmpty.
     */
    public void setFootList(List<ZRelates> list) {
        mFootList = list;
        if (!list.isEmpty()) {
            mZSceneListPostLayout.addPostList(list);
        }
    }

    public View getLoadView() {
        return mLoadView;
    }

    public View getFooterAllDishView() {
        return mMoreTips;
    }

    public View getFooterMoreSceneView() {
        return mMoreSceneTips;
    }

    public void setFooterText(String text) {
        mMoreTips.setText(text);
    }

    public void setShow(boolean show) {
        if (show) {
            mMoreTips.setVisibility(View.VISIBLE);
        } else {
            mMoreTips.setVisibility(View.GONE);
        }
    }

    public void hideFoot() {
        if(mShouldHide) {
            mMoreTips.setVisibility(View.GONE);
        }
    }

    public void setBackgroundColor(int color) {
        mLoadView.setBackgroundColor(color);
    }
}
