/*
 * Feeds the newest-posts list of the shared base fragment by requesting card messages page by
 * page.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.os.Bundle;
import android.view.View;

import com.common.lib.netsdk.core.ZResponseListener;
import com.calrenor.palm.kitchen.ui.more.ZBaseNewFragment;

/**
 * 最新
 */

public class ZNewFragment extends ZBaseNewFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 加载数据
     */
    @Override
    public void loadData(int page, ZResponseListener listener) {
        // Passes an empty first argument, the inherited lastId turned into text, "0", and the page
        // asked for by the base class.
        mCommunityAPI.getCardMessageList("", lastId + "", "0", page, listener);
    }
}
