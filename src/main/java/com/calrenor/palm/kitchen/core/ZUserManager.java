/*
 * Keeps the logged-in user in memory and saves it to shared preferences as Gson JSON. It also
 * gives the uid and token to the network public parameters and sets the push alias. setUser and
 * logout replace this state, save it again, and notify listeners with the new and old user. At
 * startup, initUser restores the cached user only when the "logout" preference reads true.
 * Otherwise it logs out, and in both cases it then sets the preference to true.
 */
package com.calrenor.palm.kitchen.core;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.common.lib.netsdk.core.ZNetPubParam;
import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.module.push.ZPushManage;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ZUserManager implements ZIUser
{
    private static final String TAG = ZUserManager.class.getSimpleName();

    //内存中的用户信息
    private ZUser mUser;
    /**
     * The list is static, yet each constructor call replaces it with an empty list.
     */
    private static ArrayList<OnUserChangerListener> mUserChangerListeners;

    private String mUid;
    private String mToken;
    private boolean mIsLoginingHX;
    private boolean mJpushLogin;

    protected ZUserManager()
    {
        mUserChangerListeners = new ArrayList<>();
    }

    /**
     * 用户对象
     */
    @Override
    public void initUser()
    {
        // When the flag reads false, logout clears memory and the cache, and listeners get a null
        // new user.
        if (ZSPUtil.getBoolean("logout"))
        {
            getUserFromCache();
        } else
        {
            logout();
        }
        ZSPUtil.putBoolean("logout", true);
    }

    /**
     * 设置用户，通知给观察者
     *
     * @param user 用户信息
     */
    @Override
    public void setUser(ZUser user)
    {
        // A null tag is turned into an empty string before the user is cached.
        if (user.getUser_tag() == null)
        {// 用户标签为null时置为空字符串
            user.setUser_tag("");
        }
        ZUser temp = mUser;

        mUser = user;
        // The string form of the user id, which isLogin tests.
        mUid = mUser.getUser_id() + "";
        // setToken must run before cacheUser. If the old token is "abc" and the new user has none,
        // the user gets "abc" before its JSON is saved.
        setToken(mUser.getToken());
        cacheUser();

        //通知观察者
        for (OnUserChangerListener listener : mUserChangerListeners)
        {
            listener.onUserChanger(user, temp);
        }
    }

    /**
     * 获取用户对象
     */
    @Override
    public ZUser getUser()
    {
        return mUser;
    }

    @Override
    public void registerUserChangerListener(OnUserChangerListener changerListener)
    {
        if (!mUserChangerListeners.contains(changerListener))
        {
            mUserChangerListeners.add(changerListener);
        }
    }

    @Override
    public void unregisterUserChangerListener(OnUserChangerListener changerListener)
    {
        if (mUserChangerListeners.contains(changerListener))
        {
            mUserChangerListeners.remove(changerListener);
        }
    }

    /**
     * 用户是否登陆
     *
     * @return true:已经登陆,false:未登陆
     */
    @Override
    public boolean isLogin()
    {
        // Login state follows mUid, not mUser.
        return !TextUtils.isEmpty(mUid);
    }

    /**
     * 判断用户是否登陆，未登陆则跳转到登陆页
     */
    @Override
    public boolean isLoginAndLogin(Object object, int requestCode)
    {
        boolean logined = isLogin();
        if (!logined)
        {
            // For any other object type, no login screen opens and the method just returns false.
            if (object instanceof Activity)
            {
                Activity activity = (Activity) object;
                Intent intent = new Intent(activity, ZLoginActivity.class);
                activity.startActivityForResult(intent, requestCode);
            } else if (object instanceof Fragment)
            {
                Fragment fragment = (Fragment) object;
                Intent intent = new Intent(fragment.getActivity(), ZLoginActivity.class);
                fragment.startActivityForResult(intent, requestCode);
            }
        }
        return logined;
    }

    /**
     * 退出清除缓存
     */
    @Override
    public void logout()
    {
        ZUser temp = mUser;
        mUser = null;
        mUid = null;
        mToken = null;

        ZLogUtil.v("zgy", "=========logout===========");

        // With a null user, the saved JSON is set to null and the user parameters are removed from
        // network calls.
        cacheUser();

        //通知观察者
        for (OnUserChangerListener listener : mUserChangerListeners)
        {
            listener.onUserChanger(null, temp);
        }
    }

    @Override
    public String getUid()
    {
        return mUid;
    }

    @Override
    public String getToken()
    {
        return mToken;
    }

    @Override
    public void setToken(String newToken)
    {
        if (!TextUtils.isEmpty(newToken))
        {
            mToken = newToken;
        } else if (!TextUtils.isEmpty(mToken))
        {//新的token为空时沿用老的token
            // mToken stays as it was and is copied into the user. If both tokens are empty,
            // nothing changes, and cacheUser will then skip saving.
            mUser.setToken(mToken);
        }
    }

    @Override
    public boolean idJpushLogin() {
        return mIsLoginingHX;
    }

    @Override
    public void loginJpush() {
        if (mIsLoginingHX) return;
    }

    /**
     * 将用户信息进行缓存
     */
    private void cacheUser()
    {
        // Cookies are cleared on every cache write, for login and logout alike.
        ZComUtil.clearCookies(ZApplication.getIns());

        if (mUser == null)
        {
            ZSPUtil.putString("user", null, "userInfo");
            ZNetPubParam.removeUserParam();
        } else if (!TextUtils.isEmpty(mUser.getToken()))
        {
            ZSPUtil.putString("user", new Gson().toJson(mUser),
                    "userInfo");

            ZLogUtil.i(TAG, "---uid=" + mUid);
            //保存userToken信息
            ZNetPubParam.addUidToken(mUid, mToken);
            //保存推送别名
            ZPushManage.getIns().setUserPushAlias(mUid);
        }
    }

    /**
     * 获取缓存的用户信息
     */
    private void getUserFromCache()
    {
        String userJson = ZSPUtil.getString("user", "userInfo");
        if (userJson != null)
        {
            mUser = new Gson().fromJson(userJson,
                    new TypeToken<ZUser>() {}.getType());
            // The token is taken as cached, without setToken's fallback to an earlier token.
            mUid = mUser.getUser_id() + "";
            mToken = mUser.getToken();
            ZNetPubParam.addUidToken(mUid, mToken);
            ZPushManage.getIns().setUserPushAlias(mUid);
        }
    }

    /**
     * 用户信息改变时监听器
     */
    public interface OnUserChangerListener
    {
        /**
         * newUser is null after a logout, and oldUser is null on the first setUser.
         */
        public void onUserChanger(ZUser newUser, ZUser oldUser);
    }
}
