/*
 * Base support fragment that, in onCreate, creates a handler on the activity's main looper and
 * fetches image, statistics, config, user, postcard and request services from ZFactoryImpl.
 * onAttach supplies the activity's layout inflater. onResume and onPause report the page on and
 * off to statistics under the concrete class name. The createView helpers wrap content in
 * ZNetHelper for reloading after a network error and return its root, which is meant to be
 * returned from onCreateView. tokenErrorTips logs the user out and offers re-login with request
 * code 1912.
 */
package com.calrenor.palm.kitchen.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.core.ZIASyncTask;
import com.calrenor.palm.kitchen.core.ZIConfig;
import com.calrenor.palm.kitchen.core.ZIPostCard;
import com.calrenor.palm.kitchen.core.ZIUser;
import com.calrenor.palm.kitchen.statistical.ZIStatistical;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;

/**
 * @ClassName: ZBaseFragment
 * @Description: Fragment基类
 */
public abstract class ZBaseFragment extends Fragment {
    //登录请求码
    public final int RE_LOGIN_REQUEST = 1912;
    /**
     * 主线程handler
     */
    public Handler mHandler;
    /**
     * 图片加载对象
     */
    public ZIImageLoader imageLoader;
    /**
     * 用户管理类
     */
    public ZIUser userManager;
    /**
     * 后台配置管理类
     */
    public ZIConfig config;
    /**
     * 统计类
     */
    public ZIStatistical statistical;
    /**
     * 明信片生产类
     */
    public ZIPostCard postCard;
    /**
     * 通用后台请求操作类
     */
    public ZIASyncTask syncTask;
    /**
     * 获取View对象
     *
     * @param id 资源id
     */
    @SuppressWarnings("unchecked")
    public <K extends View> K findView(int id) {
        // Works only while the fragment's view exists, because getView() is null before
        // onCreateView returns and after the view is destroyed.
        return (K) getView().findViewById(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The runtime class name is used, so each subclass is reported as its own page.
        statistical.onPageOff(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        statistical.onPageOn(getClass().getName());
    }

    /**
     * 布局加载器
     */
    public LayoutInflater inflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attach comes before onCreate and onCreateView, so createView(int, ...) can rely on this
        // inflater.
        inflater = activity.getLayoutInflater();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is available here because the fragment is already attached.
        mHandler = new Handler(getActivity().getMainLooper());
        imageLoader = ZFactoryImpl.newInstance().getImageLoader();
        statistical = ZFactoryImpl.newInstance().getStatistical();
        config = ZFactoryImpl.newInstance().getConfig();
        userManager = ZFactoryImpl.newInstance().getUserManager();
        postCard = ZFactoryImpl.newInstance().getPostCard();
        syncTask = ZFactoryImpl.newInstance().getSyncTask();
    }

    /**
     * 显示Toast
     *
     * @param content 显示内容
     */
    public void showToast(CharSequence content) {
        // The toast uses the host activity, so call this only while the fragment is attached.
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }


    /**
     * 显示Toast
     *
     * @param resId 显示内容
     */
    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 登陆失效提示框
     */
    public void tokenErrorTips() {
        // Each call logs out and shows a new dialog, and the exit listener is empty, so choosing
        // exit leaves the fragment and its page as they are.
        userManager.logout();
        new ZDialogUtil(getActivity()).showForceTipDialog("提示", "你的帐号已过期或在别的设备上登录，是否重新登录？", "退出", "重新登录",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fragment itself is passed to the user manager together with 1912 to
                        // start re-login.
                        userManager.isLoginAndLogin(ZBaseFragment.this, RE_LOGIN_REQUEST);
                    }

                });
    }

    /**
     * 网络错误重新加载操作类
     */
    public ZNetHelper mZNetHelper;

    /**
     * 添加网络加载
     *
     * @param view     视图
     * @param listener 触发加载回调
     */
    protected View createView(View view, ZNetHelper.OnReLoadListener listener) {
        // mZNetHelper is replaced on each call, and the returned root, not the passed view, must
        // become the fragment's view.
        mZNetHelper = new ZNetHelper(getActivity(), view);
        mZNetHelper.setOnReloadListener(listener);
        return mZNetHelper.getRootView();
    }

    /**
     * 添加网络加载
     *
     * @param rid         视图id
     * @param parentGroup parent
     * @param listener    触发加载回调
     */
    protected View createView(int rid, ViewGroup parentGroup, ZNetHelper.OnReLoadListener listener) {
        // Inflating with attachToRoot false gives the layout its parent's params without adding
        // it; it is added only when the wrapper root is returned from onCreateView.
        mZNetHelper = new ZNetHelper(getActivity(), inflater.inflate(rid, parentGroup, false));
        mZNetHelper.setOnReloadListener(listener);
        return mZNetHelper.getRootView();
    }
}
