/*
 * Runnable that turns on the update agent's automatic prompt, so a later check that finds a
 * version shows its dialog by itself.
 */
package com.calrenor.palm.kitchen.appupdate;

import com.umeng.update.UmengUpdateAgent;

/**
 * 更新服务创建时的准备：检查到新版本时由更新组件自动弹出提示
 */
public class UpdateStartTask implements Runnable {
    private AppUpdatesService mService;

    public UpdateStartTask(AppUpdatesService service) {
        mService = service;
    }

    @Override
    public void run() {
        UmengUpdateAgent.setUpdateAutoPopup(true);
    }
}
