/*
 * Refreshes four counts of the logged-in user in the background: followers, collections, follows
 * and posts. When a user is logged in, it asks ZConfigAPI for that user's info, copies the counts
 * from the returned ZVisitor into the stored ZUser and saves it back with setUser. The
 * "background_message_no" preference is set to false when data arrives, on error and on finalize.
 * With nobody logged in nothing is requested.
 */
package com.calrenor.palm.kitchen.service;

import android.app.IntentService;
import android.content.Intent;

import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.api.ZConfigAPI;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.entity.user.ZVisitor;
import com.calrenor.palm.kitchen.utils.ZSPUtil;

public class ZOwnerService extends IntentService {
    private ZConfigAPI configAPI;

    public ZOwnerService() {
        super("ZOwnerService");
        configAPI = new ZConfigAPI();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        loadUserInfo();
    }

    private void loadUserInfo() {
        if (ZFactoryImpl.newInstance().getUserManager().isLogin()) {
            // Final so the anonymous listener can update this same object when the response comes.
            final ZUser user = ZFactoryImpl.newInstance().getUserManager().getUser();
            configAPI.userInfo(user.getUser_id(), new ZSimpleListener<ZVisitor>() {
                @Override
                public void onResponse(ZBaseResult<ZVisitor> response) {
                    ZVisitor visitor = response.getData();
                    // With no data the user is left unchanged and stopSelf is not called here; the
                    // flag is then cleared only by the other callbacks.
                    if (visitor != null) {
                        user.setTongji_be_follow(visitor.getTongji_be_follow());
                        user.setTongji_collect(visitor.getTongji_collect());
                        user.setTongji_follow(visitor.getTongji_follow());
                        user.setTongji_post(visitor.getTongji_post());
                        ZFactoryImpl.newInstance().getUserManager().setUser(user);
                        ZSPUtil.putBoolean("background_message_no", false);
                        ZOwnerService.this.stopSelf();
                    }
                }

                @Override
                public void onErrorResponse(ZBaseError error) {
                    super.onErrorResponse(error);
                    // Clears the flag but does not call stopSelf.
                    ZSPUtil.putBoolean("background_message_no", false);
                }

                @Override
                public void onFinalizeResponse() {
                    super.onFinalizeResponse();
                    ZSPUtil.putBoolean("background_message_no", false);
                }
            });
        }

    }
}
