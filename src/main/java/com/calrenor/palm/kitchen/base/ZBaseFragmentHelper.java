package com.calrenor.palm.kitchen.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashSet;
import java.util.Set;

/**
 * 碎片切换帮助类：按位置取碎片，显示在同一个容器中，其他碎片隐藏而不销毁
 */
public abstract class ZBaseFragmentHelper {
    private FragmentManager mManager;
    private int mContainerId;
    private Fragment mCurrentFragment;
    /**
     * Fragments this helper has added; a commit runs later, so isAdded alone can be too late.
     */
    private Set<Fragment> mAdded = new HashSet<>();
    private OnFragmentFetchListener mOnFragmentFetchListener;

    public ZBaseFragmentHelper(FragmentManager manager, int containerId) {
        mManager = manager;
        mContainerId = containerId;
    }

    /**
     * 位置对应的碎片，同一位置应返回同一实例
     */
    public abstract <T extends Fragment> T getFragment(int position);

    /**
     * 页签图标
     */
    public abstract int getTabRes(int position);

    /**
     * 页签文字
     */
    public abstract CharSequence getTabText(Context context, int position);

    /**
     * 页签个数
     */
    public abstract int getCount();

    /**
     * 显示位置对应的碎片，并通知OnFragmentFetchListener
     */
    public void setCurrentItem(int position) {
        Fragment fragment = getFragment(position);
        if (fragment == null) {
            return;
        }
        if (fragment != mCurrentFragment) {
            FragmentTransaction transaction = mManager.beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            if (fragment.isAdded() || mAdded.contains(fragment)) {
                transaction.show(fragment);
            } else {
                // A copy the manager restored after a restart would lie under the new one.
                Fragment restored = mManager.findFragmentByTag("z_fragment_" + position);
                if (restored != null) {
                    transaction.remove(restored);
                }
                transaction.add(mContainerId, fragment, "z_fragment_" + position);
                mAdded.add(fragment);
            }
            // Tabs may switch after the state is saved (for example from a push), so the state
            // loss is accepted.
            transaction.commitAllowingStateLoss();
            mCurrentFragment = fragment;
        }
        if (mOnFragmentFetchListener != null) {
            mOnFragmentFetchListener.onFragmentSelected(position);
        }
    }

    public void setOnFragmentFetchListener(OnFragmentFetchListener listener) {
        mOnFragmentFetchListener = listener;
    }

    /**
     * 碎片切换回调
     */
    public interface OnFragmentFetchListener {
        void onFragmentSelected(int position);
    }
}
