/*
 * Application entry point that stores itself in a static field on creation and installs MultiDex
 * when the base context attaches. It runs ZInitialize only in the process whose name equals the
 * package name, so any other process of the app skips that setup.
 */
package com.calrenor.palm.kitchen.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.calrenor.palm.kitchen.core.ZInitialize;
import com.calrenor.palm.kitchen.utils.ZAppUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

public class ZApplication extends Application {
    private static final String TAG = "ZApplication";
    public static Activity curActivity = null;
    /**
     * Set in onCreate, so getIns returns null before the Application has been created.
     */
    private static ZApplication ins = null;

    @Override
    public void onCreate() {
        super.onCreate();
        ins = this;
        this.init();
    }

    private void init() {
        String processName = ZAppUtil.getAppProcessName(this, android.os.Process.myPid());
        // A process name that is null or differs from the package name (for example a "pkg:remote"
        // service process) returns here without initialising.
        if (processName == null || !processName.equalsIgnoreCase(this.getPackageName())) {
            return;
        }
        ZLogUtil.i(TAG, "---pid=" + android.os.Process.myPid() + "---processName=" + processName);
        new ZInitialize(this).init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are loaded before
        // init touches any class that may live in them.
        MultiDex.install(this);
    }

    public static ZApplication getIns() {
        return ins;
    }
}
