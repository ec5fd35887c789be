/*
 * Runnable that asks the update agent to check for a new version, with the update service as its
 * Context.
 */
package com.calrenor.palm.kitchen.appupdate;

import com.umeng.update.UmengUpdateAgent;

/**
 * 检查新版本：交给更新组件，和主页启动时的检查一样
 */
public class UpdateCheckTask implements Runnable {
    private AppUpdatesService mService;

    public UpdateCheckTask(AppUpdatesService service) {
        mService = service;
    }

    @Override
    public void run() {
        UmengUpdateAgent.update(mService);
    }
}
