/*
 * Hooks into the next pre-draw pass of linearLayout once. It then shows a ZOriderMongoliaLayer,
 * built on the activity of response's fragment, over the child at finalPosition. Returning true
 * lets that frame draw as normal.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.calrenor.palm.kitchen.core.ZOriderMongoliaLayer;

class ExpandItemPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ZMyFragment.ExpandResponse response;
    final LinearLayout linearLayout;
    final int finalPosition;

    ExpandItemPreDrawListener(ZMyFragment.ExpandResponse response, LinearLayout linearLayout, int finalPosition) {
        this.response = response;
        this.linearLayout = linearLayout;
        this.finalPosition = finalPosition;
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed first so the layer is shown once, not on every later pre-draw
        // pass.
        linearLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        ZOriderMongoliaLayer mongoliaLayer = new ZOriderMongoliaLayer(response.fragment.getActivity());
        mongoliaLayer.showMongolia(linearLayout.getChildAt(finalPosition));
        return true;
    }
}
