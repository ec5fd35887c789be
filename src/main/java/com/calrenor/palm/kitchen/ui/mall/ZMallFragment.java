/*
 * Builds the mall screen: a search entry, a cart button, and a scrollable tab strip bound to a
 * ViewPager with one item fragment per top-level category. onViewCreated creates an empty title
 * list and hands that same list to the pager adapter. It then requests MallGetTopCategory, so the
 * tabs and pages appear only when the response is appended to that list and the adapter is
 * notified. The adapter creates each ZMallItemFragment lazily and caches it by position. When a
 * page becomes primary, the adapter tells it to load its data and records a statistics event,
 * using per-position flags so a page is not reloaded while it stays selected.
 */
package com.calrenor.palm.kitchen.ui.mall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.mall.ZMallGetTopCategory;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 商城 fragment
 */
public class ZMallFragment extends ZBaseFragment {

    private static final String TAG = ZMallFragment.class.getSimpleName();

    /**
     * Handles only the MallGetTopCategory response; the error, empty and finally callbacks do
     * nothing, so a failed request leaves the tab strip empty.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq mZReq, String data) {
            switch (mZReq.mZReqMethond) {
                case MallGetTopCategory: {
                    // The response body is a JSON array; Gson turns each element into one
                    // ZMallGetTopCategory, which becomes one tab and one page.
                    List<ZMallGetTopCategory> mZMallGetTopCategoryList = new Gson().fromJson(data, new TypeToken<List<ZMallGetTopCategory>>() {
                    }.getType());
                    // mTitleList is the same list object the adapter holds as mTitles, so
                    // appending here is enough for getCount and getPageTitle to see the new
                    // categories once notified.
                    mTitleList.addAll(mZMallGetTopCategoryList);
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
                break;
            }
        }

        @Override
        public void getErrorData(ZReq mZReq, String data) {
        }

        @Override
        public void getEmptyData(ZReq mZReq) {
        }

        @Override
        public void doFinally(ZReq mZReq) {
        }
    };

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<ZMallGetTopCategory> mTitleList;

    @Override
    public void onResume() {
        super.onResume();
        // Sends a mall page statistics event on every resume, not just on first display.
        ZFactoryImpl.newInstance().getStatistical().onEvent(this.getContext(), "statistical_mall_page");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_mall, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout search = (LinearLayout) findView(R.id.id_frag_mall_title_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZJumpUtil.jumpMallSearchActivity(ZMallFragment.this.getContext());
            }
        });

        ImageView shopCart = (ImageView) findView(R.id.id_frag_mall_shopping_cart);
        shopCart.setOnClickListener(v -> ZJumpUtil.jumpAlibcShopCartsPage(getActivity()));

        mTabLayout = (TabLayout) findView(R.id.id_frag_mall_tablayout);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.color_font_gray), getResources().getColor(R.color.color_main_orange));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_main_orange));
        // A height of zero hides the tab indicator, so the selected tab is shown only by the
        // orange text colour set above.
        mTabLayout.setSelectedTabIndicatorHeight(0);

        mViewPager = (ViewPager) findView(R.id.id_frag_mall_viewpager);

        // Must exist before the adapter is built, because the adapter keeps this reference and the
        // response callback fills it in place.
        mTitleList = new ArrayList<>();

        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), getContext(), mTitleList);
        mViewPager.setAdapter(adapter);
        // The tabs are built from the adapter's page titles; with the list still empty there are
        // none until the category response arrives.
        mTabLayout.setupWithViewPager(mViewPager);

        ZReq.build(ZReqMethod.MallGetTopCategory, mZReqInterface).url("https://api.mall.example").send();
    }

    /**
     * Keeps its own cache of item fragments by position, plus a flag per position telling whether
     * that page has already been asked to load while selected.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Entries are never removed, so a page that is destroyed and later shown again reuses the
         * same fragment instance.
         */
        private SparseArray<ZMallItemFragment> mFragmentArr;
        private SparseBooleanArray mFragmentLoadDataFlags;
        private Context mContext;
        private List<ZMallGetTopCategory> mTitles;
        private FragmentTransaction mCurTransaction = null;

        public MyPagerAdapter(FragmentManager fm, Context context, List<ZMallGetTopCategory> titles) {
            super(fm);
            this.mContext = context;
            mFragmentArr = new SparseArray<ZMallItemFragment>();
            this.mTitles = titles;
            mFragmentLoadDataFlags = new SparseBooleanArray();
        }

        /**
         * Returns the cached fragment for the position. On a miss it creates one with the category
         * id of the title at the same index and marks it as not yet loaded.
         */
        @Override
        public Fragment getItem(int position) {
            ZMallItemFragment frag = mFragmentArr.get(position);
            if (frag == null) {
                ZMallItemFragment f = new ZMallItemFragment();
                f.setCategoryId(mTitles.get(position).getId());
                mFragmentArr.put(position, f);
                mFragmentLoadDataFlags.append(position, false);
            }
            return (Fragment) mFragmentArr.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mCurTransaction == null) {
                mCurTransaction = getFragmentManager().beginTransaction();
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position).getCategory_name();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Loading is skipped until the page fragment has a view, because loadNetData uses the
            // list and RecyclerView that the fragment builds in onViewCreated.
            if (object != null && ((ZBaseFragment) object).getView() != null) {
                if (!mFragmentLoadDataFlags.get(position)) {
                    ZUIActionInterface mZUIActionInterface = (ZUIActionInterface) object;
                    // Clearing every flag before setting the current one leaves only the selected
                    // page marked. For example, with page 0 loaded and page 1 then selected, the
                    // flags go from {0:true,1:false} to all false to {1:true}, so returning to
                    // page 0 triggers a fresh load.
                    resetFragmentLoadDataFlags();
                    mFragmentLoadDataFlags.put(position, true);
                    mZUIActionInterface.loadNetData();

                    // mTitleList and mTitles are the same list, so the tag logged and sent here is
                    // the category name of the page being loaded.
                    ZLogUtil.i(TAG, "---setPrimaryItem-tagName=" + mTitleList.get(position).getCategory_name());
                    Map<String, String> map = new HashMap<>();
                    map.put("classify_tag", mTitleList.get(position).getCategory_name());
                    ZFactoryImpl.newInstance().getStatistical().onEvent(getActivity().getApplicationContext(), "statistical_mall_classify_tag", map);
                }
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Once the base class has removed the page, its RecyclerView children are cleared too;
            // getRView is null for a fragment whose view was never created.
            if (object instanceof ZMallItemFragment) {
                ZMallItemFragment fragment = (ZMallItemFragment) object;
                if (fragment.getRView() != null) {
                    fragment.getRView().removeAllViews();
                }
            }
        }

        /**
         * Writes false for keys 0 up to size minus one, which matches the positions stored by
         * getItem when those are contiguous from zero.
         */
        private void resetFragmentLoadDataFlags() {
            if (mFragmentLoadDataFlags == null) {
                return;
            }
            for (int x = 0; x < mFragmentLoadDataFlags.size(); x++) {
                mFragmentLoadDataFlags.put(x, false);
            }
        }
    }
}
