/*
 * Supplies the main screen's fragments and tab labels to the base fragment helper, keyed by an
 * integer position. Each fragment is built the first time its position is asked for and kept in a
 * map, so later requests for that position get the same instance back. Tab icons and names are
 * looked up by position in ZConfig.ToolbarTab, and getCount reports four tabs to the base helper.
 */
package com.calrenor.palm.kitchen;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calrenor.palm.kitchen.base.ZBaseFragmentHelper;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.ui.community.ZCommunityFragment;
import com.calrenor.palm.kitchen.ui.cookclass.ZFoodClassFragment;
import com.calrenor.palm.kitchen.ui.dishesbook.ZIndexFragment;
import com.calrenor.palm.kitchen.ui.homepage.ZHomePageFragment;
import com.calrenor.palm.kitchen.ui.market.ZMarketFragment;
import com.calrenor.palm.kitchen.ui.my.ZMyFragment;
import com.calrenor.palm.kitchen.view.ZMainTab;

import java.util.HashMap;
import java.util.Map;

public class ZMainFragmentHelper extends ZBaseFragmentHelper implements ZMainTab.OnTabItemListener {

    @SuppressWarnings("unused")
    private static final String TAG = ZMainFragmentHelper.class.getSimpleName();
    /**
     * Position-to-fragment cache filled only by getFragment and not cleared in this class, so a
     * fragment lives as long as this helper.
     */
    private Map<Integer, Fragment> mFragments = new HashMap<>();

    public ZMainFragmentHelper(FragmentManager manager, int containerId) {
        super(manager, containerId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Fragment> T getFragment(int position) {
        // A cache hit skips the switch entirely, so each position is constructed at most once
        // while its entry is non-null.
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            // Positions -1 through 4 each map to one screen type, with -1 giving the market
            // screen; any other position matches no case and leaves fragment null.
            switch (position) {
                case -1:
                    fragment = new ZMarketFragment();
                    break;
                case 0:
                    fragment = new ZHomePageFragment();
                    break;
                case 1:
                    fragment = new ZFoodClassFragment();
                    break;
                case 2:
                    fragment = new ZCommunityFragment();
                    break;
                case 3:
                    fragment = new ZMyFragment();
                    break;
                case 4:
                    fragment = new ZIndexFragment();
                    break;
            }
            // Storing the new instance here is what makes a second call for the same position
            // return it instead of a fresh fragment.
            mFragments.put(position, fragment);
        }
        // Unchecked cast to the caller's T, so asking for the wrong subclass fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) fragment;
    }

    @Override
    public int getTabRes(int position) {
        return ZConfig.ToolbarTab.getTabIcon(position);
    }

    @Override
    public CharSequence getTabText(Context context, int position) {
        return ZConfig.ToolbarTab.getTabName(position);
    }

    @Override
    public int getCount() {
        return 4;
    }

}
