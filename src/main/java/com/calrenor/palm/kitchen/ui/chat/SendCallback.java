package com.calrenor.palm.kitchen.ui.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

import java.lang.ref.WeakReference;

/**
 * Told how sending one message ended; the message's row on the chat screen is redrawn with its
 * new status.
 */
class SendCallback implements EMCallBack {
    private final WeakReference<HXChatActivity> activityRef;
    private final EMMessage message;

    SendCallback(HXChatActivity activity, EMMessage message) {
        activityRef = new WeakReference<>(activity);
        this.message = message;
    }

    @Override
    public void onError(int code, String error) {
        HXChatActivity activity = activityRef.get();
        if (activity != null) {
            activity.updateMessageOnUi(message);
        }
    }
}
